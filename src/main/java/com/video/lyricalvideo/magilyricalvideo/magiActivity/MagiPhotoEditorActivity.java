/*
 * Runs a photo editing screen for the image whose path arrives in the "FilePath" extra. onCreate
 * shows that image through Glide, stacks a tint overlay and a square frame view on the canvas,
 * arms the sticker view with delete, zoom and flip handles, and adds the blur, text, emoji and
 * filter tool fragments. Tapping a tool button opens the editor flipper, closes whichever other
 * tools their flags mark as open, shows the chosen tool and highlights its label. Save renders the
 * layout to a JPEG and passes the path through static fields of MagiSwapAndEditActivity. Back
 * first hides the flipper and only then finishes.
 */
package com.video.lyricalvideo.magilyricalvideo.magiActivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.AdManager;
import app.ui.dimens.util.AppStorage;

import com.bumptech.glide.Glide;

import com.photo.editor.sticker.core.icon.DeleteIconEvent;
import com.photo.editor.sticker.core.icon.FlipIconEvent;
import com.photo.editor.sticker.core.icon.StickerIcon;
import com.photo.editor.sticker.core.icon.ZoomIconEvent;
import app.sticker.lyrics.ui.AddTextFragment;
import app.sticker.lyrics.ui.BlurFragment;
import app.sticker.lyrics.ui.FilterFragment;
import app.sticker.lyrics.ui.StickerFragment;
import app.callback.PhotoEditorClickListener;
import com.video.lyricalvideo.xiaopo.flying.magisticker.MagiStickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class MagiPhotoEditorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned the newly created editor in onCreate and not cleared anywhere here, so it refers to
     * the most recently created instance.
     */
    public static Activity instance;
    /**
     * Read from the intent in onCreate; applyBlur decodes this path again on every call.
     */
    public String filePath;
    public ImageView backgroundBlurImage;
    public FrameLayout mirrorLayout;
    public FrameLayout.LayoutParams frameParams;
    public ImageView mainImage;
    public RelativeLayout mainLayout;
    public RelativeLayout canvasLayout;
    public RelativeLayout filterButton;
    public ImageView saveButton;
    public ImageView backButton;
    public ViewFlipper editorFlipper;
    public ImageView filterIcon;
    public ImageView addTextIcon;
    public ImageView blurIcon;
    public ImageView emojiIcon;
    public TextView filterLabel;
    public TextView addTextLabel;
    public TextView blurLabel;
    public TextView emojiLabel;
    /**
     * Filled lazily by initToolbarViews, which fills only slots 0 to 3 of its six.
     */
    public View[] toolbarViews;
    /**
     * Full-screen overlay on the canvas, driven by setOverlayImage.
     */
    public ImageView tintView;
    /**
     * Decoded once in onCreate; only its null check is used there, because the visible images are
     * loaded by Glide straight from filePath.
     */
    public Bitmap photo;
    /**
     * Square view, screenWidth on each side, added to the canvas after tintView.
     */
    public ImageView frameView;
    /**
     * The show methods read the flags on these four fragments (applied, shown, dirty, modified) to
     * decide which tool is open and must be closed.
     */
    public BlurFragment blurFragment;
    public StickerFragment emojiFragment;
    public FilterFragment filterFragment;
    public AddTextFragment textStickerFragment;
    public MagiStickerView stickerView;

    @Override
    public void onClick(View v) {
        // Every case returns after handling its button; any exception is logged and the screen
        // stays as it was.
        try {
            switch (v.getId()) {
                // Flipper child and tab index differ per tool: text uses child 4 and tab 1, blur
                // child 5 and tab 2, emoji child 3 and tab 3, filter child 1 and tab 0, so
                // changing one mapping does not change the other.
                case R.id.iv_addtext:
                    // The flipper is made visible first because onBackPressed hides it, and a
                    // hidden flipper would keep the tool panel out of view.
                    editorFlipper.setVisibility(View.VISIBLE);
                    initToolbarViews();
                    editorFlipper.setDisplayedChild(4);
                    showTextFragment();
                    selectTab(1);
                    return;
                case R.id.iv_blur:
                    try {
                        editorFlipper.setVisibility(View.VISIBLE);
                        initToolbarViews();
                        editorFlipper.setDisplayedChild(5);
                        showBlurFragment();
                        selectTab(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.iv_emoji:
                    try {
                        editorFlipper.setVisibility(View.VISIBLE);
                        initToolbarViews();
                        editorFlipper.setDisplayedChild(3);
                        showEmojiFragment();
                        selectTab(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.iv_filter:
                    editorFlipper.setVisibility(View.VISIBLE);
                    initToolbarViews();
                    editorFlipper.setDisplayedChild(1);
                    showFilterFragment();
                    selectTab(0);
                    return;
                // saveImage draws mainLayout straight onto its own canvas, so the sticker view is
                // locked beforehand and that draw already sees the flag set.
                case R.id.iv_save:
                    try {
                        stickerView.locked = true;
                        stickerView.invalidate();
                        saveImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                // Goes through onBackPressed, so with a tool panel open the first tap only closes
                // the panel.
                case R.id.llBackMain:
                    onBackPressed();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magimagic_activity_photo_editor);
        // Set right after the layout is inflated so the static reference is available before the
        // rest of setup runs.
        instance = this;
        // Loads a banner ad into the magillBanner container.
        AdManager.loadFbBannerAd(this, (LinearLayout) findViewById(R.id.magillBanner));
        this.mainImage = (ImageView) findViewById(R.id.img_main);
        this.backgroundBlurImage = (ImageView) findViewById(R.id.ivBackgroundBlur);
        this.saveButton = (ImageView) findViewById(R.id.iv_save);
        this.saveButton.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.llBackMain);
        this.backButton.setOnClickListener(this);
        this.mirrorLayout = (FrameLayout) findViewById(R.id.frameLayoutMirror);
        this.mainLayout = (RelativeLayout) findViewById(R.id.rlMainALl);
        this.canvasLayout = (RelativeLayout) findViewById(R.id.rlMain);
        this.filterButton = (RelativeLayout) findViewById(R.id.iv_filter);
        this.editorFlipper = (ViewFlipper) findViewById(R.id.view_flipper_editor);
        // Starts on child 6, which no tool button selects, so no tool panel is chosen at launch.
        this.editorFlipper.setDisplayedChild(6);
        this.filterIcon = (ImageView) findViewById(R.id.iv_ic_filter);
        this.addTextIcon = (ImageView) findViewById(R.id.iv_ic_addtext);
        this.blurIcon = (ImageView) findViewById(R.id.iv_ic_blur);
        this.emojiIcon = (ImageView) findViewById(R.id.iv_ic_emoji);
        this.filterLabel = (TextView) findViewById(R.id.txt_ic_filter);
        this.addTextLabel = (TextView) findViewById(R.id.txt_ic_addtext);
        this.blurLabel = (TextView) findViewById(R.id.txt_ic_blur);
        this.emojiLabel = (TextView) findViewById(R.id.txt_ic_emoji);
        // Highlights the blur label for now; a successful filter setup at the end of onCreate
        // switches the highlight to tab 0.
        selectTab(2);
        stickerView = (MagiStickerView) findViewById(R.id.sticker_view);
        // Builds three sticker handles from drawable resource ids and gives them delete, zoom and
        // flip events; the second constructor argument is passed as 0, 3 and 1.
        StickerIcon closeIconEvent = new StickerIcon(ContextCompat.getDrawable(MagiPhotoEditorActivity.this, 2131231332), 0);
        closeIconEvent.iconEvent = new DeleteIconEvent();
        StickerIcon zoomIcon = new StickerIcon(getDrawable(2131231334), 3);
        zoomIcon.iconEvent = new ZoomIconEvent();
        StickerIcon flipIconEvent = new StickerIcon(getDrawable(2131231333), 1);
        flipIconEvent.iconEvent = new FlipIconEvent();
        stickerView.setIcons(Arrays.asList(new StickerIcon[]{closeIconEvent, zoomIcon, flipIconEvent}));
        // Unlocked so stickers can be edited while the screen is open; save sets locked to true
        // again.
        stickerView.locked = false;
        stickerView.invalidate();
        stickerView.constrained = true;
        stickerView.postInvalidate();

        // Taps on the outer layout are handled by PhotoEditorClickListener, which receives this
        // activity.
        this.mainLayout.setOnClickListener(new PhotoEditorClickListener(this));
        // Each tool fragment is added under a tag ("Blur", "TextSticker", "Emoji", "Filter"), and
        // the show methods fetch it back by that tag, so tag strings must stay matched.
        try {
            this.blurFragment = new BlurFragment();
            FragmentManager blurFragmentManager = getSupportFragmentManager();
            // A null manager throws NullPointerException, which the catch logs, and the blur
            // fragment is then not added.
            if (blurFragmentManager == null) {
                throw null;
            }
            FragmentTransaction blurFragmentTransaction = blurFragmentManager.beginTransaction();

            // Added and hidden in one transaction, so the blur panel exists but is not shown until
            // showBlurFragment.
            blurFragmentTransaction.add(R.id.frame_blur, this.blurFragment, "Blur");

            blurFragmentTransaction.hide(this.blurFragment);
            blurFragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getStringExtra returns null when the extra is absent, and the decode below then works on
        // a null path.
        this.filePath = getIntent().getStringExtra("FilePath");
        getIntent().getIntExtra("position", 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // The path is decoded through AppStorage.loadBitmap with screenWidth, and rotateBitmap is
        // then applied with the same path; a null result takes the else branch.
        this.photo = AppStorage.rotateBitmap(this.filePath, AppStorage.loadBitmap(this.filePath, AppStorage.screenWidth));
        if (this.photo != null) {
            this.frameParams = new FrameLayout.LayoutParams(AppStorage.screenWidth, AppStorage.screenHeight);
            this.frameParams.gravity = Gravity.CENTER;

            // Both views load the file independently of photo; photo only decides whether this
            // setup runs at all.
            Glide.with(getApplicationContext()).load(filePath).into(this.mainImage);
            Glide.with(getApplicationContext()).load(filePath).into(this.backgroundBlurImage);

            // tintView is added before frameView, and later children draw on top, so the frame
            // image covers the tint.
            this.tintView = new ImageView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppStorage.screenWidth, AppStorage.screenHeight);
            layoutParams.gravity = Gravity.CENTER;
            this.tintView.setLayoutParams(layoutParams);
            this.tintView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.canvasLayout.addView(this.tintView);

            // The frame side equals screenWidth, so on a screen 1080 pixels wide the frame is 1080
            // by 1080 and centred.
            int size = AppStorage.screenWidth;
            this.frameView = new ImageView(this);
            FrameLayout.LayoutParams frameImageParams = new FrameLayout.LayoutParams(size, size);
            frameImageParams.gravity = Gravity.CENTER;
            this.frameView.setLayoutParams(frameImageParams);
            this.frameView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.canvasLayout.addView(this.frameView);

        } else {
            // If decoding fails, the filter button is disabled and a toast is shown, but the tool
            // fragments below are still added.
            this.filterButton.setEnabled(false);
            Toast.makeText(this, "Images could not load", Toast.LENGTH_SHORT).show();
        }

        try {
            this.textStickerFragment = new AddTextFragment();
            FragmentManager textFragmentManager = getSupportFragmentManager();
            if (textFragmentManager == null) {
                throw null;
            }
            FragmentTransaction fragmentTransaction = textFragmentManager.beginTransaction();

            // Goes into frame_text under "TextSticker" and is hidden until showTextFragment marks
            // it modified.
            fragmentTransaction.add(R.id.frame_text, this.textStickerFragment, "TextSticker");

            fragmentTransaction.hide(this.textStickerFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.emojiFragment = new StickerFragment();
            FragmentManager emojiFragmentManager = getSupportFragmentManager();
            if (emojiFragmentManager == null) {
                throw null;
            }
            FragmentTransaction emojiFragmentTransaction = emojiFragmentManager.beginTransaction();

            // Goes into frame_emoji under "Emoji" and is hidden until showEmojiFragment calls
            // showStickers.
            emojiFragmentTransaction.add(R.id.frame_emoji, this.emojiFragment, "Emoji");

            emojiFragmentTransaction.hide(this.emojiFragment);
            emojiFragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.filterFragment = new FilterFragment();
            FragmentManager filterFragmentManager = getSupportFragmentManager();
            if (filterFragmentManager == null) {
                throw null;
            }
            FragmentTransaction filterFragmentTransaction = filterFragmentManager.beginTransaction();

            // Unlike the other three tools, filter is added without a hide, so it is the visible
            // tool panel at launch, and selectTab(0) highlights its label.
            filterFragmentTransaction.add(R.id.frame_filter, this.filterFragment, "Filter");
            filterFragmentTransaction.commit();
            initToolbarViews();
            filterFragmentTransaction.show(this.filterFragment);
            selectTab(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes each tool whose flag marks it open (emoji shown, filter dirty, text modified), then
     * shows blur only if applied is still false; if blur is already applied, nothing further
     * happens.
     */
    public void showBlurFragment() {
        if (this.emojiFragment.shown) {
            try {
                // Every branch reloads the field from the fragment manager by tag before calling
                // it, so the call reaches the instance registered under that tag.
                this.emojiFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
                this.emojiFragment.hideStickers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.filterFragment.dirty) {
            try {
                this.filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
                this.filterFragment.closeFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.textStickerFragment.modified) {
            try {
                this.textStickerFragment = (AddTextFragment) getSupportFragmentManager().findFragmentByTag("TextSticker");
                this.textStickerFragment.removeSelf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!this.blurFragment.applied) {
            try {
                this.blurFragment = (BlurFragment) getSupportFragmentManager().findFragmentByTag("Blur");
                // applied is set before the transaction, so it stays true even if the show below
                // fails and is caught.
                this.blurFragment.applied = true;
                // The fragment's context must be a FragmentActivity; otherwise the cast throws
                // ClassCastException, which the catch logs, and the fragment is not shown.
                FragmentManager blurFragmentManager = ((FragmentActivity) this.blurFragment.context).getSupportFragmentManager();
                if (blurFragmentManager == null) {
                    throw null;
                }
                FragmentTransaction transaction = blurFragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                transaction.show(this.blurFragment);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes text and emoji when their flags are set and leaves the blur fragment as it is, then
     * shows filter if dirty is false.
     */
    public void showFilterFragment() {
        if (this.textStickerFragment.modified) {
            try {
                this.textStickerFragment = (AddTextFragment) getSupportFragmentManager().findFragmentByTag("TextSticker");
                this.textStickerFragment.removeSelf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.emojiFragment.shown) {
            try {
                this.emojiFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
                this.emojiFragment.hideStickers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // dirty marks filter as open: it is set here when the panel is shown, and the other show
        // methods call closeFragment while it is true.
        if (!this.filterFragment.dirty) {
            try {
                this.filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
                this.filterFragment.dirty = true;
                FragmentManager filterFragmentManager = ((FragmentActivity) this.filterFragment.context).getSupportFragmentManager();
                if (filterFragmentManager == null) {
                    throw null;
                }
                FragmentTransaction transaction = filterFragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                transaction.show(this.filterFragment);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes text, filter and blur according to their flags, then asks the emoji fragment to show
     * itself through showStickers instead of running a transaction here; no flag is set in this
     * method.
     */
    public void showEmojiFragment() {

        if (this.textStickerFragment.modified) {
            try {
                this.textStickerFragment = (AddTextFragment) getSupportFragmentManager().findFragmentByTag("TextSticker");
                this.textStickerFragment.removeSelf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.filterFragment.dirty) {
            try {
                this.filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
                this.filterFragment.closeFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.blurFragment.applied) {
            try {
                this.blurFragment = (BlurFragment) getSupportFragmentManager().findFragmentByTag("Blur");
                this.blurFragment.closeFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!this.emojiFragment.shown) {
            try {
                this.emojiFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
                this.emojiFragment.showStickers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes emoji, filter and blur according to their flags, then shows the text fragment with an
     * open transition if modified is false, setting modified to true first.
     */
    public void showTextFragment() {
        if (this.emojiFragment.shown) {
            try {
                this.emojiFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
                this.emojiFragment.hideStickers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.filterFragment.dirty) {
            try {
                this.filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
                this.filterFragment.closeFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.blurFragment.applied) {
            try {
                this.blurFragment = (BlurFragment) getSupportFragmentManager().findFragmentByTag("Blur");
                this.blurFragment.closeFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!this.textStickerFragment.modified) {
            try {
                this.textStickerFragment = (AddTextFragment) getSupportFragmentManager().findFragmentByTag("TextSticker");
                this.textStickerFragment.modified = true;
                FragmentManager textStickerFragmentManager = ((FragmentActivity) this.textStickerFragment.context).getSupportFragmentManager();
                if (textStickerFragmentManager == null) {
                    throw null;
                }
                FragmentTransaction transaction = textStickerFragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                transaction.show(this.textStickerFragment);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders mainLayout into an ARGB_8888 bitmap and writes it as a JPEG at quality 100, which
     * drops alpha. The file is named after the number of entries already in the folder; with 3
     * entries it becomes "3.jpeg", or the next number whose file is not there yet.
     */
    public void saveImage() {
        try {
            // The output folder is "com.lyricalvideo" under the external storage root, and it is
            // created if it is absent.
            File photoMainFileLocation = new File(Environment.getExternalStorageDirectory(), "com.lyricalvideo" + "/");
            if (!photoMainFileLocation.exists()) {
                photoMainFileLocation.mkdirs();
            }
            // Counts every entry in the folder, files and subfolders alike; a null result makes
            // .length throw below, the inner catch sets the path to null, and the toast is shown.
            File[] filesListInDir = photoMainFileLocation.listFiles();
            try {
                // Width comes from canvasLayout and height from mainLayout; if either is 0 because
                // the views are not laid out, createBitmap throws and the save ends with a null
                // path.
                Bitmap imageBitmap = Bitmap.createBitmap(this.canvasLayout.getWidth(), this.mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
                this.mainLayout.draw(new Canvas(imageBitmap));
                int length = filesListInDir.length;
                while (new File(photoMainFileLocation, length + ".jpeg").exists()) {
                    length++;
                }
                StringBuilder pathBuilder = new StringBuilder();
                pathBuilder.append(photoMainFileLocation.getAbsoluteFile());
                pathBuilder.append("/");
                pathBuilder.append(length);
                pathBuilder.append(".jpeg");

                File imageFile = new File(pathBuilder.toString());
                String photoPath = imageFile.getAbsolutePath();
                try {
                    FileOutputStream fout = new FileOutputStream(new File(photoPath));
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    fout.flush();
                    fout.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the write fails, photoPath is handed over as null and the editor stays
                    // open below.
                    photoPath = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    photoPath = null;
                }
                // The path is handed over through a static field; it is null whenever the write
                // failed.
                MagiSwapAndEditActivity.photoPath = photoPath;
            } catch (Exception e) {
                e.getMessage();
                MagiSwapAndEditActivity.photoPath = null;
            }
            // Nothing was saved: the editor stays open with the edit, and the slot keeps its photo.
            if (MagiSwapAndEditActivity.photoPath == null) {
                Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // photoEdited is set only after a successful write; the failure branch returns before
            // reaching it.
            MagiSwapAndEditActivity.photoEdited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also runs after an exception in the outer block. If a tool panel is open, this only
        // hides the flipper: the file is already written and the path published, but the editor
        // stays on screen until back is pressed again.
        onBackPressed();
    }

    /**
     * Copies the pixels into an array, blurs them in place and returns a new bitmap with the
     * source's config. Radius 8 runs passes at 8, 4, 2 and 1; a radius of 0 or less runs no pass
     * and returns an unchanged copy.
     */
    public final Bitmap blurBitmap(Bitmap sentBitmap, int radius) {
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        int[] pix = new int[w * h];
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Each pass replaces a pixel with the average of its 8 neighbours at the current radius, then halves the radius
        for (; radius >= 1; radius /= 2) {
            // Only pixels at least radius away from every edge are rewritten; a band radius pixels
            // wide around the border keeps its values from the pass before.
            for (int i = radius; i < h - radius; i++) {
                for (int j = radius; j < w - radius; j++) {
                    // above, below and center are row-major indices (row times w plus column) of
                    // the rows radius above, radius below and the current row.
                    int above = (i - radius) * w + j;
                    int p1 = pix[above - radius];
                    int p2 = pix[above + radius];
                    int p3 = pix[above];
                    int below = (i + radius) * w + j;
                    int p4 = pix[below - radius];
                    int p5 = pix[below + radius];
                    int p6 = pix[below];
                    int center = i * w + j;
                    int p7 = pix[center - radius];
                    int p8 = pix[center + radius];
                    // Each channel is summed under its mask, divided by 8 with >> 3 and masked
                    // again, and alpha is forced to 0xff. Eight blue values of 10, 20 up to 80 sum
                    // to 360, and 360 >> 3 gives 45; even eight red values of 0xff0000 sum to
                    // 0x7f80000, which fits in an int. Writes happen in place, so later pixels in
                    // a pass read neighbours that are already averaged.
                    pix[center] = (p1 & 0xff00) + (p2 & 0xff00) + (p3 & 0xff00) + (p4 & 0xff00) + (p5 & 0xff00)
                            + (p6 & 0xff00) + (p7 & 0xff00) + (p8 & 0xff00) >> 3 & 0xff00 | ((p1 & 0xff)
                            + (p2 & 0xff) + (p3 & 0xff) + (p4 & 0xff) + (p5 & 0xff) + (p6 & 0xff) + (p7 & 0xff)
                            + (p8 & 0xff) >> 3 & 0xff | (p1 & 0xff0000) + (p2 & 0xff0000) + (p3 & 0xff0000)
                            + (p4 & 0xff0000) + (p5 & 0xff0000) + (p6 & 0xff0000) + (p7 & 0xff0000)
                            + (p8 & 0xff0000) >> 3 & 0xff0000 | 0xff000000);
                }
            }
        }
        Bitmap bitmapRet = Bitmap.createBitmap(w, h, sentBitmap.getConfig());
        bitmapRet.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmapRet;
    }

    /**
     * Index 0 highlights filter, 1 text, 2 blur and 3 emoji; 4 sets every label to the deselected
     * colour, and any other value changes nothing.
     */
    public void selectTab(int tabIndex) {

        if (tabIndex == 0) {
            this.filterLabel.setTextColor(getResources().getColor(R.color.select));
            this.addTextLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.blurLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.emojiLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
        } else if (tabIndex == 1) {
            this.filterLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.addTextLabel.setTextColor(getResources().getColor(R.color.select));
            this.blurLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.emojiLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
        } else if (tabIndex == 2) {
            this.filterLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.addTextLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.blurLabel.setTextColor(getResources().getColor(R.color.select));
            this.emojiLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
        } else if (tabIndex == 3) {
            this.filterLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.addTextLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.blurLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.emojiLabel.setTextColor(getResources().getColor(R.color.select));
        } else if (tabIndex == 4) {
            this.filterLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.addTextLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.blurLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.emojiLabel.setTextColor(getResources().getColor(R.color.deSelectColor));
        }
    }

    /**
     * If the decode returns null, blurBitmap throws, the exception is logged, and the background
     * view stays visible with whatever image it had.
     */
    public void applyBlur(int radius) {
        try {
            this.backgroundBlurImage.setVisibility(View.VISIBLE);
            // The blur always starts from a fresh decode of filePath, so repeated calls do not
            // stack, and photo keeps the unblurred image that blur 0 shows again.
            this.backgroundBlurImage.setImageBitmap(blurBitmap(AppStorage.rotateBitmap(this.filePath, AppStorage.loadBitmap(this.filePath, AppStorage.screenWidth)), radius));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOverlayImage(int resId) {
        // android.R.color.transparent acts as the "no overlay" choice and hides the tint view
        // instead of loading anything.
        if (resId == android.R.color.transparent) {
            try {
                this.tintView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                this.tintView.setVisibility(View.VISIBLE);
                // Glide loads the resource id as an image, tied to this activity's lifecycle, and
                // the view is then drawn at 20% opacity.
                Glide.with(this).load(Integer.valueOf(resId)).into(this.tintView);
                this.tintView.setAlpha(0.2f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Two-step back: with a tool panel open, back only hides it; with the flipper already
        // gone, back finishes the activity.
        if (this.editorFlipper.getVisibility() == View.GONE) {
            finish();
        } else {
            this.editorFlipper.setVisibility(View.GONE);
        }
    }

    public final void initToolbarViews() {
        // Runs only once, while the array is null; slots 0 to 3 hold the blur, filter, emoji and
        // text buttons, and slots 4 and 5 stay null.
        if (this.toolbarViews == null) {
            try {
                this.toolbarViews = new View[6];
                this.toolbarViews[0] = findViewById(R.id.iv_blur);
                this.toolbarViews[1] = findViewById(R.id.iv_filter);
                this.toolbarViews[2] = findViewById(R.id.iv_emoji);
                this.toolbarViews[3] = findViewById(R.id.iv_addtext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
