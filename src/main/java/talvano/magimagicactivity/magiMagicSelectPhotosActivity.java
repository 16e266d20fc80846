/*
 * Lets the user pick exactly the number of photos the chosen theme needs, held in the
 * application's shared pendingItems list. onCreate deletes leftover crop files, empties
 * pendingItems and sets up three lists: a horizontal folder strip, a three-column photo grid and a
 * horizontal strip of chosen photos, each with its own listener class. A cropped photo comes back
 * through onActivityResult, which updates the grid adapter's current item and adds it to
 * pendingItems. The done button finishes only when pendingItems holds app.defaultSpan entries, and
 * it leaves doneSelected true for code that runs afterwards.
 */
package talvano.magimagicactivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AdManager;
import app.AppUtils;
import app.gallery.FolderAdapter;
import app.gallery.ItemClickListener;
import app.gallery.PhotoAdapter;
import app.gallery.PhotosRightAdapter;
import app.media.SpacingItemDecoration;
import app.model.PhotoItem;
import app.songs.ui.ChooseClickListener;
import app.songs.ui.ClearClickListener;
import app.songs.ui.FolderClickListener;
import app.songs.ui.PhotoClickListener;

import java.io.File;
import java.util.ArrayList;

import talvano.magiMagicMyApplication;
import talvano.magimagicview.magiMagicExpandIconView;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class magiMagicSelectPhotosActivity extends BaseActivity {
    /**
     * Static, so other classes read them without an instance. fromPreview is true when the
     * launching intent carried extra_from_preview; doneSelected turns true only on a successful
     * done tap and is reset in each onCreate.
     */
    public static boolean fromPreview ;
    public static boolean doneSelected;
    public ImageView doneButton;
    public Button clearButton;
    public TextView catNameText;
    public magiMagicMyApplication app;
    public TextView totalText;

    public PhotosRightAdapter rightAdapter;
    public FolderAdapter folderAdapter;

    public PhotoAdapter chooseAdapter;
    public RecyclerView folderLeftList,folderRightList,chooseList;
    /**
     * Set on every pause so that onResume redraws the count once, when the user comes back, for
     * example from the crop screen.
     */
    public boolean needsRefresh = false;

    public View selectImageLayout;

    public magiMagicExpandIconView expandIconView;

    /**
     * Acts only on a successful result for request code 300. The cropUrl extra is parsed to a file
     * path, which is media-scanned and written into the photo at the grid adapter's position in
     * the current bucket. The grid adapter's listener is then called with its stored clicked view
     * and the updated item. Any other result changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        final PhotosRightAdapter adapter = this.rightAdapter;
        Log.d("PhotosRightAdapter", "onActivityResult");
        if (resultCode == RESULT_OK && requestCode == 300) {
            Uri cropUri = Uri.parse(intent.getStringExtra("cropUrl"));
                    if (cropUri != null) {
                        String path = cropUri.getPath();

                        AppUtils.scanFile(adapter.activity, new File(path));

                        // adapter.position and currentBucketId must still point at the photo that
                        // was sent to crop; otherwise a different photo gets the cropped path.
                        PhotoItem photoItem = adapter.app.getImagesForBucket(adapter.app.currentBucketId).get(adapter.position);
                        photoItem.path = path;
                        // Each crop adds another entry, so the same photo can count more than once
                        // toward defaultSpan; imageCount tracks how often it was picked.
                        adapter.app.pendingItems.add(photoItem);
                        photoItem.imageCount++;
                        ItemClickListener itemClickListener = adapter.listener;
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(adapter.clickedView, photoItem);
                        }
                    }
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are set before super.onCreate and setContentView,
        // because window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magimagic_activity_select_photo);
        app = magiMagicMyApplication.instance;

        fromPreview = getIntent().hasExtra("extra_from_preview");

        LinearLayout bannerLayout=findViewById(R.id.magillBanner);
        AdManager.loadFbBannerAd(this, bannerLayout);

        // The field is static, so it is reset here; otherwise it would keep true from an earlier
        // visit.
        doneSelected = false;

        // clear images left over from earlier crops
        File cropDir = new File(AppUtils.appDir, ".Crop");
        // Each leftover crop file is deleted from disk, removed through AppUtils.deleteVideoData
        // and rescanned so the media store drops it; the scan callback only logs.
        if (cropDir.isDirectory()) {
            File[] listFiles = cropDir.listFiles();
            for (File file : listFiles) {
                file.delete();
                AppUtils.deleteVideoData(this, file.getAbsolutePath());
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.e("onScanCompleted", "onScanCompleted");
                    }
                });
            }
        }
        app.pendingItems.clear();

        catNameText = findViewById(R.id.txtCatName);
        View btnBack = findViewById(R.id.imgBack);
        btnBack.setOnClickListener(v -> finish());

        doneButton = findViewById(R.id.imgDone);
        AppUtils.startBounceAnimation(magiMagicSelectPhotosActivity.this, doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match must be exact. For a defaultSpan of 3, both 2 picks and 4 picks (say
                // one photo cropped twice) show the toast instead of finishing.
                if (app.defaultSpan == app.pendingItems.size()) {
                    doneSelected = true;
                    finish();
                    return;
                }
                Toast toast = Toast.makeText(magiMagicSelectPhotosActivity.this, "Please Select " + app.defaultSpan + " Images", Toast.LENGTH_SHORT);
                // Drawn 200 px above the bottom.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
                toast.show();
            }
        });

        totalText = findViewById(R.id.txtTotal);

        expandIconView = findViewById(R.id.iconView);

        folderLeftList = findViewById(R.id.recycleFolderLeft);
        folderRightList = findViewById(R.id.recycleFolderRight);

        chooseList = findViewById(R.id.recycleChoose);

        // A failure here is logged and ignored, so the screen still opens.
        try{AppUtils.releaseResources();}
        catch (Exception e) {e.printStackTrace();}

        selectImageLayout = findViewById(R.id.linSelectImage);

        clearButton = findViewById(R.id.btnClear);
        try {
            // A missing or unreadable font asset only leaves the button in its default typeface.
            clearButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fontsub.ttf"), Typeface.BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }


		// Each adapter is built with this activity; their listeners are attached at the end, once
		// all views and adapters exist.
		folderAdapter = new FolderAdapter(this);
		rightAdapter = new PhotosRightAdapter(this);
		chooseAdapter = new PhotoAdapter(this);

		folderLeftList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
		int spacing =  (int) getResources().getDimension(R.dimen.item_margin_list);
		folderLeftList.addItemDecoration(new SpacingItemDecoration(spacing));
		folderLeftList.setAdapter(folderAdapter);

		// The photos of the selected folder are shown in three columns.
		folderRightList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
		int spacingright =  (int) getResources().getDimension(R.dimen.item_margin_list);
		folderRightList.addItemDecoration(new SpacingItemDecoration(spacingright));
		folderRightList.setAdapter(rightAdapter);

		chooseList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
		int spacingchoose =  (int) getResources().getDimension(R.dimen.item_margin_listss);
		chooseList.addItemDecoration(new SpacingItemDecoration(spacingchoose));
		chooseList.setAdapter(chooseAdapter);

        // The selection always starts empty, so the counter shows 0 and the chosen strip is
        // redrawn blank.
        app.pendingItems.clear();
        app.pendingItems.clear();
        app.pendingItems = new ArrayList<>();
        chooseAdapter.notifyDataSetChanged();
        totalText.setText(String.valueOf(app.pendingItems.size()));

        // Each listener is constructed with this activity; what it can reach on it are the public
        // fields above.
        clearButton.setOnClickListener(new ClearClickListener(this));
        folderAdapter.listener = new FolderClickListener(this);
        rightAdapter.listener = new PhotoClickListener(this);
        chooseAdapter.listener = new ChooseClickListener(this);
    }




    @Override
    public void onPause() {
        super.onPause();
        needsRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the count label is refreshed here; the lists keep their own state.
        if (needsRefresh) {
            needsRefresh = false;
            totalText.setText(String.valueOf(app.pendingItems.size()));
        }
    }




    public void onPanelAnchored(View panel) {

    }

    /**
     * Collapsing the panel shows the select-image area and clears chooseAdapter.hideAdd;
     * onPanelExpanded does the reverse. Both skip the layout if it was not found.
     */
    public void onPanelCollapsed(View panel) {
        if(selectImageLayout!=null) {
            selectImageLayout.setVisibility(View.VISIBLE);
        }
        chooseAdapter.hideAdd = false;
    }

    public void onPanelExpanded(View panel) {
        if(selectImageLayout!=null) {
            selectImageLayout.setVisibility(View.GONE);
        }
        chooseAdapter.hideAdd = true;
    }

    public void onPanelShown(View panel) {

    }
}
