/*
 * Shows the download screen from an inflated layout and starts a DownloadTask. The task gets the
 * URL from MediaPaths.getIpUrl("linkvideo"), the link itself, and the square progress bar and text
 * view to update. onCreate puts the thumbnail into themeImage and into the square progress bar,
 * either from a stored file or, when that is absent, from the path getMagiPath builds, fetched in
 * the background. While downloadTask.finished is false, both the back key and the back icon open a
 * cancel dialog whose OK button cancels the task and finishes. onDestroy cancels a task that has
 * not finished.
 */
package selrenix.womb.wombo;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import app.AdManager;
import app.media.core.download.DownloadTask;
import app.files.FileUtils;
import app.files.MediaPaths;

import java.io.File;
import java.util.concurrent.ExecutionException;

import selrenix.womb.wombo.magisquareprogress.magiSquareProgressBar;

public class magiDownloadIpFileActivity extends BaseActivity {

    public ImageView themeImage;
    public ImageView backImage;

    public ProgressBar progressBar;
    public TextView progressText;
    public magiSquareProgressBar squareProgressBar;

    /**
     * Created and started at the end of onCreate. onBackPressed, the back icon and onDestroy all
     * read its finished flag, so they depend on onCreate having reached that point.
     */
    public DownloadTask downloadTask;

    public String videoLink;

    public static int screenLongSide = 0;
    public static int screenShortSide = 0;

    @Override
    public void onBackPressed() {
        // Once the task has finished, back does nothing here: super.onBackPressed is never called,
        // so the activity stays open.
        if (!this.downloadTask.finished) {
            showCancelDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.magiactivity_download_ipfile);

        if(Build.VERSION.SDK_INT!= Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Loads a banner ad into the view with id magillBanner through AdManager.
        AdManager.loadFbBannerAd(magiDownloadIpFileActivity.this, findViewById(R.id.magillBanner));

        final Display display = getWindowManager().getDefaultDisplay();

        // Normalised so the short side is the width: a 2340 x 1080 landscape display gives short
        // 1080 and long 2340. These static fields size the cancel dialog.
        screenShortSide = display.getWidth();
        screenLongSide = display.getHeight();

        if (screenShortSide > screenLongSide) {
            final int s = screenLongSide;
            screenLongSide = screenShortSide;
            screenShortSide = s;
        }

        backImage = findViewById(R.id.imgBack);
        themeImage = findViewById(R.id.imgTheme);
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.txtProgress);

        squareProgressBar = findViewById(R.id.squareProgressBar);
        squareProgressBar.setRoundedCorners(true);
        squareProgressBar.setColor("#ef0a6a");
        squareProgressBar.setWidth(5);

        //region Events
        backImage.setOnClickListener(view -> {
            if (!downloadTask.finished) {
                showCancelDialog();
            }
        });

        //endregion

        {
            final String icon = getIntent().getStringExtra("linkicon");
            final String video = getIntent().getStringExtra("linkvideo");
            final String filePath = MediaPaths.getSourceEffectChildPath(video)+"/"+icon;
            if (!FileUtils.fileExists(filePath)) {

                // load thumb
                final String thumbnailUrl = MediaPaths.getMagiPath(video, icon);

                {
                    Glide.with((Activity) magiDownloadIpFileActivity.this).load(thumbnailUrl).into(themeImage);

                    // Glide's submit().get() blocks until the bitmap is ready, so it runs in
                    // doInBackground. onPostExecute then hands the result to the view on the main
                    // thread.
                    AsyncTask asyncTask = new AsyncTask() {
                        @Override
                        public Object doInBackground(Object[] objects) {
                            Void[] params = (Void[]) objects;

                            Bitmap bmp = null;
                            try {
                                bmp = Glide.with(magiDownloadIpFileActivity.this)
                                        .asBitmap().load(thumbnailUrl).submit()
                                        .get();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            return bmp;
                        }

                        @Override
                        public void onPostExecute(Object o) {
                            Bitmap bitmap = (Bitmap) o;
                            super.onPostExecute(bitmap);
                            // The image is set first and the progress is then reset to 0, so the
                            // bar starts empty over the thumbnail.
                            squareProgressBar.setImageBitmap(bitmap);
                            squareProgressBar.setProgress(0);
                        }
                    };

                    asyncTask.execute(new Void[0]);
                }
            }else{
                Glide.with((Activity) magiDownloadIpFileActivity.this).load(Uri.fromFile(new File(filePath))).into(themeImage);

                // The stored file is decoded synchronously on the main thread; decodeFile returns
                // null when the file cannot be decoded.
                final Bitmap bmp = BitmapFactory.decodeFile(filePath);
                squareProgressBar.setImageBitmap(bmp);
                squareProgressBar.setProgress(0.0);
            }
        }

        videoLink = getIntent().getStringExtra("linkvideo");
        // Both the derived URL and the raw link are handed to DownloadTask, together with the
        // square bar and text view it updates.
        final String downloadURL = MediaPaths.getIpUrl(videoLink);

        progressBar.setMax(100);
        progressBar.setProgress(0);

        downloadTask = new DownloadTask(this, squareProgressBar, progressText, downloadURL, videoLink);
        // Started last, so every view passed to the task is already configured and the thumbnail
        // has been requested.
        downloadTask.execute(new Void[0]);
    }

    @Override
    public void onDestroy() {
        // Only an unfinished task is cancelled, and this happens before super.onDestroy runs.
        if (!this.downloadTask.finished) {
            this.downloadTask.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds a confirmation dialog 90% of the short side wide and a third of that tall (972 x 324
     * px for 1080). The left button only dismisses it; the right button dismisses it, cancels
     * downloadTask and finishes.
     */
    public void showCancelDialog() {
        final Dialog dialog = new Dialog(magiDownloadIpFileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.magicustom_show_music);

        final Window window = dialog.getWindow();
        window.setLayout((int) (screenShortSide * 0.9), (int) ((screenShortSide * 0.9) / 3f));

        final int dialogW = (int) (screenShortSide * 0.9);
        final int dialogH = (int) ((screenShortSide * 0.9) / 3f);

        final FrameLayout rootLayout = dialog.findViewById(R.id.layout_root_dialog);
        final FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(dialogW, dialogH);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        final FrameLayout topLayout = new FrameLayout(magiDownloadIpFileActivity.this);
        {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dialogW, (int) (dialogH * 0.2));
            layoutParams.gravity = Gravity.TOP;
            topLayout.setLayoutParams(layoutParams);
            topLayout.setBackgroundColor(Color.parseColor("#ece8ed"));
            rootLayout.addView(topLayout);
        }

        {
            final TextView msg = new TextView(magiDownloadIpFileActivity.this);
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

        // Each button is half the dialog width and 40% of its height (486 x 129 px for 972 x 324),
        // pinned to opposite bottom corners.
        final int btnW = dialogW / 2;
        final int btnH = (int) (dialogH * 0.4);

        final FrameLayout cancelButton = new FrameLayout(magiDownloadIpFileActivity.this);
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(btnW, btnH);
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            cancelButton.setLayoutParams(params);

            rootLayout.addView(cancelButton);
        }

        // Icons are 23% of the dialog height, 74 px for 324.
        final int ICON_SIZE = (int) (dialogH * 0.23);
        {
            ImageView icon = FileUtils.createCenteredImageView(magiDownloadIpFileActivity.this, 0, 0, ICON_SIZE, ICON_SIZE);
            icon.setBackgroundResource(R.drawable.icon_cancel);
            cancelButton.addView(icon);
        }

        // Returning true consumes the whole gesture, so ACTION_UP arrives after ACTION_DOWN; the
        // pink pressed tint is cleared on release.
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

        final FrameLayout okButton = new FrameLayout(magiDownloadIpFileActivity.this);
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

            final ImageView icon = FileUtils.createCenteredImageView(magiDownloadIpFileActivity.this, 0, 0, ICON_SIZE, ICON_SIZE);
            Glide.with((Activity) magiDownloadIpFileActivity.this)
                    .load(Uri.parse("file:///android_asset/icon/icon_ok2.png"))
                    .apply(requestOptions).into(icon);
            okButton.addView(icon);
        }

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

                        // The task is cancelled before finish, so it has already been told to stop
                        // by the time onDestroy checks its finished flag.
                        downloadTask.cancel();

                        finish();
                        break;
                }
                return true;
            }
        });


        // Shown only while the activity is not finishing, so the dialog never attaches to a
        // closing window.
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
