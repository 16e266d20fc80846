/*
 * Shows the photos received under "patharray" as a row of tabs, "All" followed by one numbered tab
 * per photo, and previews the chosen one. On Next it copies every photo, in list order, into
 * AppStorage.framesDir and then opens MagiSaveActivity. onCreate reads the list, builds the tabs
 * through EditPanel and only then calls showTab, so the tab to select already exists. The list
 * must be present and non-empty, since both the tab loop and the preview of tab 0 read it.
 */
package com.video.lyricalvideo.magilyricalvideo.magiActivity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.video.lyricalvideo.magilyricalvideo.magiExtera.MagiTabView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import app.AdManager;
import app.AppUtils;
import app.callback.EditTabClickListener;
import app.ui.dimens.util.AppStorage;
import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

/**
 * The lyrical video's editor: the frames made from the 8 photos ("patharray"), in their order. Tab
 * 0 shows the video's first frame, tab i its i-th frame with its number. Save makes them the frames
 * that the render reads (Image-1.jpg, ... in AppStorage.framesDir) and opens the save screen.
 */
public class MagiVideoEditActivity extends BaseActivity implements View.OnClickListener {
    /** The tab that tab 0 goes back to. */
    public static int defaultTab = 0;
    /**
     * Element k belongs to tab k+1, and tab 0 reuses element 0.
     */
    public ArrayList<String> framePaths;
    /**
     * The last index given to showTab.
     */
    public int selectedTabIndex;
    /** The frame's number under the preview, shown for tabs 1 on. */
    public View optionsPanel;
    public Animation panelAnimation;
    public TextView frameText;
    public ImageView preview;
    public MagiTabView tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magimagic_activity_video_edit);
        AdManager.loadFbBannerAd(this, findViewById(R.id.magillBanner));
        framePaths = getIntent().getStringArrayListExtra("patharray");
        preview = findViewById(R.id.iv_preview);
        optionsPanel = findViewById(R.id.ll_options);
        frameText = findViewById(R.id.tv_frame);
        tabs = findViewById(R.id.tabs);
        panelAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_left);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);
        AppUtils.startScaleAnimation(this, findViewById(R.id.iv_next));
        // Built only for its side effect of filling the tab strip. It must come before showTab, or
        // getTabAt finds nothing to select.
        new EditPanel();
        showTab(defaultTab);
    }

    /** Shows tab index: its frame in the preview and, from tab 1 on, the frame's number. */
    public void showTab(int index) {
        // With 8 photos, showTab(3) selects the tab labelled "3", decodes element 2 and writes
        // "Photo 3 of 8". showTab(0) clamps -1 to 0 and shows element 0, leaving the label and
        // panel as they were.
        selectedTabIndex = index;
        TabLayout.Tab tab = tabs.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
        // decodeFile gives null for a file it cannot read, which leaves the preview empty instead
        // of throwing.
        preview.setImageBitmap(BitmapFactory.decodeFile(framePaths.get(Math.max(index - 1, 0))));
        if (index > 0) {
            optionsPanel.setVisibility(View.VISIBLE);
            frameText.setText("Photo " + index + " of " + framePaths.size());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
            overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
        } else if (view.getId() == R.id.iv_next) {
            try {
                File dir = new File(AppStorage.framesDir);
                // The folder is emptied first so that it holds exactly this set; a previous run
                // with more photos would otherwise leave, say, Image-9.jpg behind.
                AppUtils.deleteRecursively(dir);
                dir.mkdirs();
                for (int i = 0; i < framePaths.size(); i++) {
                    // Names are 1-based, so element 0 becomes Image-1.jpg.
                    Files.copy(new File(framePaths.get(i)).toPath(), new File(dir, "Image-" + (i + 1) + ".jpg").toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
                // Reached only when every copy succeeded. On any IOException the error is just
                // printed, the save screen stays closed and the folder may hold part of the set.
                startActivity(new Intent(this, MagiSaveActivity.class));
                AppStorage.afterLaunch(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The edit tabs: "All", then one for each frame, a tap going to EditTabClickListener. */
    public class EditPanel {
        /**
         * The enclosing screen, reachable from the panel that every EditTabClickListener is given.
         */
        public final MagiVideoEditActivity activity = MagiVideoEditActivity.this;

        public EditPanel() {
            // Runs size + 1 times so that tab i lines up with showTab(i): 8 photos give "All" and
            // "1" to "8".
            for (int i = 0; i <= framePaths.size(); i++) {
                TextView label = new TextView(activity);
                label.setText(i == 0 ? "All" : String.valueOf(i));
                label.setGravity(Gravity.CENTER);
                label.setOnClickListener(new EditTabClickListener(this, i));
                tabs.addTab(tabs.newTab().setCustomView(label));
            }
        }
    }
}
