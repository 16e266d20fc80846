/*
 * Builds a download-progress screen in code inside a one-screen scroll view. At the top is a bar
 * with a back icon, a "Downloading" title and a percent label; below it are a thumbnail and a
 * progress bar. onCreate reads the "linkicon" and "linkvideo" intent extras and shows a stored
 * thumbnail file when one exists, otherwise the image at the path MediaPaths.getMagiPath builds.
 * Screen sizes live in static fields, normalised so that the short side is the width, and every
 * dimension is a fraction of them. showCancelDialog builds a two-button confirmation whose OK
 * button calls cancel on downloadTask and finishes the activity.
 */
package selrenix.womb.wombo;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import app.media.DownloadDialogClickListener;
import app.media.core.download.DownloadTask;
import app.files.FileUtils;
import app.files.MediaPaths;

import java.io.File;

public class magiDownloadActivity extends BaseActivity {

    /**
     * Set from the "linkvideo" extra near the end of onCreate; the same extra is also read earlier
     * to locate the thumbnail.
     */
    public String videoLink;

    /**
     * Static, so they hold the sizes measured by the most recent onCreate of this class; after the
     * swap in onCreate, screenLongSide is always at least screenShortSide.
     */
    public static int screenLongSide = 0;
    public static int screenShortSide = 0;

    public FrameLayout rootLayout;
    public FrameLayout thumbnailContainer;
    public FrameLayout footerContainer;

    public LinearLayout contentLayout;

    public ScrollView scrollView;

    public DownloadTask downloadTask;

    /**
     * Keeps a reference to the "0%" label in the top bar so it can be changed after onCreate.
     */
    public TextView percentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any Exception from the status-bar calls is printed and ignored, so the rest of the
        // screen is still built; the light-status-bar flag with a white bar gives dark icons on
        // white.
        try {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.magiactivity_met1);

        // Portrait is locked on every API level except 26 (Build.VERSION_CODES.O).
        if(Build.VERSION.SDK_INT!= Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // getWidth and getHeight follow the current orientation. The swap below makes the fields
        // independent of it: a 2340 x 1080 landscape display gives short 1080 and long 2340.
        final Display display = getWindowManager().getDefaultDisplay();

        screenShortSide = display.getWidth();
        screenLongSide = display.getHeight();

        if (screenShortSide > screenLongSide) {
            final int s = screenLongSide;
            screenLongSide = screenShortSide;
            screenShortSide = s;
        }

        rootLayout = findViewById(R.id.main_content);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // The scroll view is exactly one screen in size. contentLayout inside it is as wide as the
        // screen but wraps its height, so anything taller than the screen scrolls.
        scrollView = new ScrollView(magiDownloadActivity.this);
        FrameLayout.LayoutParams scrollViewParams = new FrameLayout.LayoutParams(
                screenShortSide,
                screenLongSide
        );
        scrollView.setLayoutParams(scrollViewParams);
        rootLayout.addView(scrollView);

        contentLayout = new LinearLayout(magiDownloadActivity.this);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(screenShortSide, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentLayout);

        contentLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams thumbnailParams = new FrameLayout.LayoutParams(
                screenShortSide,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(
                screenShortSide,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        footerParams.gravity = Gravity.TOP;

        thumbnailContainer = new FrameLayout(magiDownloadActivity.this);
        footerContainer = new FrameLayout(magiDownloadActivity.this);

        thumbnailContainer.setLayoutParams(thumbnailParams);
        footerContainer.setLayoutParams(thumbnailParams);

        // Children stack vertically, with thumbnailContainer first and footerContainer below it;
        // footerContainer receives no children in this method.
        contentLayout.addView(thumbnailContainer);
        contentLayout.addView(footerContainer);

        // The top bar is 10% of the long side tall, for example 234 px on a 2340 px screen. The
        // thumbnail and progress bar are later pushed below it by their top margins.
        final FrameLayout topLayout = FileUtils.createTopLayout(this, 0, 0, screenShortSide, (int) (screenLongSide * 0.1));
        topLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        thumbnailContainer.addView(topLayout);

        {
            ImageView backImg = new ImageView(magiDownloadActivity.this);
            Glide.with((Activity) magiDownloadActivity.this).load(Uri.parse("file:///android_asset/icon/icon_back2.png")).into(backImg);
            // The back icon is a square 4.5% of the long side (105 px for 2340), inset from the
            // left by one thirtieth of the short side (36 px for 1080).
            FrameLayout.LayoutParams backImgParams = new FrameLayout.LayoutParams((int) (0.045 * screenLongSide), (int) (0.045 * screenLongSide));
            backImgParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            backImgParams.leftMargin = screenShortSide / 30;
            backImg.setLayoutParams(backImgParams);
            backImg.setOnClickListener(new DownloadDialogClickListener(magiDownloadActivity.this));
            topLayout.addView(backImg);
        }

        {
            // This evaluates to 0 for any screen width, so the title gets no left offset and stays
            // centred in the bar.
            final int txtMarginLeft = (int) (0.0f * screenShortSide);

            final TextView lbTitle = new TextView(magiDownloadActivity.this);
            {
                FrameLayout.LayoutParams lbTitleParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                lbTitleParams.leftMargin = txtMarginLeft;
                lbTitleParams.topMargin = 0;
                lbTitleParams.gravity = Gravity.CENTER;

                lbTitle.setLayoutParams(lbTitleParams);
                // Below API 23 only setTextAppearance(Context, int) exists; the one-argument form
                // is used from API 23 on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    lbTitle.setTextAppearance(magiDownloadActivity.this, android.R.style.TextAppearance_Medium);
                } else {
                    lbTitle.setTextAppearance(android.R.style.TextAppearance_Medium);
                }
                lbTitle.setTextColor(Color.parseColor("#282828"));
                lbTitle.setText("Downloading");
                topLayout.addView(lbTitle);
            }
        }

        {
            // The right inset is 4% of the short side, for example 43 px for 1080.
            final int txtMarginRight = (int) (0.04 * screenShortSide);

            final TextView percentLabel = new TextView(magiDownloadActivity.this);
            {
                FrameLayout.LayoutParams percentParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                percentParams.rightMargin = txtMarginRight;
                percentParams.topMargin = 0;
                // Combining RIGHT with CENTER keeps RIGHT's horizontal alignment, so the label
                // sits at the right edge and is centred vertically.
                percentParams.gravity = Gravity.RIGHT | Gravity.CENTER;

                percentLabel.setLayoutParams(percentParams);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    percentLabel.setTextAppearance(magiDownloadActivity.this, android.R.style.TextAppearance_Small);
                } else {
                    percentLabel.setTextAppearance(android.R.style.TextAppearance_Small);
                }
                percentLabel.setTextColor(Color.BLUE);
                percentLabel.setText("0%");
                topLayout.addView(percentLabel);

                percentText = percentLabel;

            }
        }


        final String icon = getIntent().getStringExtra("linkicon");
        final String video = getIntent().getStringExtra("linkvideo");
        // The stored thumbnail is expected at the effect child path for the video plus "/" plus
        // the icon name; a null extra becomes the text "null" in this path through string
        // concatenation.
        final String filePath = MediaPaths.getSourceEffectChildPath(video)+"/"+icon;
        if (!FileUtils.fileExists(filePath)) {

            // load thumb
            final String thumbnailUrl = MediaPaths.getMagiPath(video, icon);

            {
                final ImageView img = new ImageView(magiDownloadActivity.this);
                final FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int) (0.5*screenShortSide)
                );
                imgParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // The thumbnail is half the short side tall (540 px for 1080) and starts 12% of
                // the long side from the top (280 px for 2340), just under the 10% top bar.
                imgParams.topMargin = (int) (0.12*screenLongSide);
                img.setLayoutParams(imgParams);

                thumbnailContainer.addView(img);

                Glide.with((Activity) magiDownloadActivity.this).load(thumbnailUrl).into(img);
            }
        }else{
            {
                // Same placement as the other branch; only the source differs, here a file Uri for
                // the stored copy.
                final ImageView img = new ImageView(magiDownloadActivity.this);
                final FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int) (0.5*screenShortSide)
                );
                imgParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                imgParams.topMargin = (int) (0.12*screenLongSide);
                img.setLayoutParams(imgParams);

                thumbnailContainer.addView(img);

                Glide.with((Activity) magiDownloadActivity.this).load(Uri.fromFile(new File(filePath))).into(img);
            }
        }

        videoLink = getIntent().getStringExtra("linkvideo");
        MediaPaths.getIpUrl(videoLink);

        // Inflated with a null parent, so the layout's own root layout params are not applied and
        // the ones set below take effect. The bar sits 10% of the long side from the top, directly
        // under the top bar. Because it is added after the thumbnail, it draws on top where the
        // two overlap.
        final ProgressBar progressBar = (ProgressBar) getLayoutInflater().inflate(R.layout.processbar_layout, null);
        final FrameLayout.LayoutParams progbarParams = new FrameLayout.LayoutParams(
                screenShortSide,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        progbarParams.gravity = Gravity.TOP;
        progbarParams.topMargin = (int) (0.1*screenLongSide);

        progressBar.setLayoutParams(progbarParams);
        thumbnailContainer.addView(progressBar);

        // The range is 0 to 100, starting empty to match the "0%" label.
        progressBar.setMax(100);
        progressBar.setProgress(0);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // downloadTask is never set in this activity, so this always fails
        throw null;
    }

    @Override
    public void onDestroy() {
        // downloadTask is never set in this activity, so this always fails
        throw null;
    }

    /**
     * The dialog is 90% of the short side wide and a third of that tall, for example 972 x 324 px
     * for a 1080 px short side. The left button only dismisses it; the right button dismisses it,
     * calls cancel on downloadTask and finishes the activity.
     */
    public void showCancelDialog() {
        final Dialog dialog = new Dialog(magiDownloadActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.magicustom_show_music);

        final Window window = dialog.getWindow();
        window.setLayout((int) (screenShortSide * 0.9), (int) ((screenShortSide * 0.9) / 3f));

        final int dialogW = (int) (screenShortSide * 0.9);
        final int dialogH = (int) ((screenShortSide * 0.9) / 3f);

        final FrameLayout rootLayout = dialog.findViewById(R.id.layout_root_dialog);
        final FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(dialogW, dialogH);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        final FrameLayout topLayout = new FrameLayout(magiDownloadActivity.this);
        {
            // The grey header strip is 20% of the dialog height, 64 px for 324.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dialogW, (int) (dialogH * 0.2));
            layoutParams.gravity = Gravity.TOP;
            topLayout.setLayoutParams(layoutParams);
            topLayout.setBackgroundColor(Color.parseColor("#ece8ed"));
            rootLayout.addView(topLayout);
        }

        {
            final TextView msg = new TextView(magiDownloadActivity.this);
            final FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            msgParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            msg.setLayoutParams(msgParams);
            msg.setText("Cancel download now?");
            msg.setTextColor(Color.parseColor("#484747"));
            msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            rootLayout.addView(msg);
        }

        // Each button is half the dialog width and 40% of its height (486 x 129 px for 972 x 324).
        // They are anchored to the bottom-left and bottom-right corners, so together they span the
        // full width.
        final int btnW = dialogW / 2;
        final int btnH = (int) (dialogH * 0.4);

        final FrameLayout cancelButton = new FrameLayout(magiDownloadActivity.this);
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(btnW, btnH);
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            cancelButton.setLayoutParams(params);

            rootLayout.addView(cancelButton);
        }

        // Both button icons are 23% of the dialog height, 74 px for 324, and are centred in their
        // button.
        final int ICON_SIZE = (int) (dialogH * 0.23);
        {
            ImageView icon = FileUtils.createCenteredImageView(magiDownloadActivity.this, 0, 0, ICON_SIZE, ICON_SIZE);
            icon.setBackgroundResource(R.drawable.icon_cancel);
            cancelButton.addView(icon);
        }

        // Returning true consumes every event, which is needed for ACTION_UP to be delivered after
        // ACTION_DOWN. The button is tinted pink while pressed and turns white again on release.
        cancelButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelButton.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        cancelButton.setBackgroundColor(Color.parseColor("#ffffff"));
                        dialog.dismiss();
                        break;
                }
                return true;
            }
        });

        final FrameLayout okButton = new FrameLayout(magiDownloadActivity.this);
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(btnW, btnH);
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            okButton.setLayoutParams(params);

            rootLayout.addView(okButton);
        }

        {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.fitCenter();
            requestOptions.priority(Priority.HIGH);

            final ImageView icon = FileUtils.createCenteredImageView(magiDownloadActivity.this, 0, 0, ICON_SIZE, ICON_SIZE);
            Glide.with((Activity) magiDownloadActivity.this)
                    .load(Uri.parse("file:///android_asset/icon/icon_ok2.png"))
                    .apply(requestOptions).into(icon);
            okButton.addView(icon);
        }

        // On release the order is: dismiss the dialog, call cancel on downloadTask, then finish
        // the activity.
        okButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        okButton.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        okButton.setBackgroundColor(Color.parseColor("#ffffff"));

                        dialog.dismiss();

                        downloadTask.cancel();

                        finish();
                        break;
                }
                return true;
            }
        });


        // Showing is routed through runOnUiThread and skipped when the activity is finishing, so
        // the dialog is never attached to a window that is closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }
}
