/*
 * Plays a finished video whose path arrives in the launching intent and lets the user send it to
 * one of three specific apps or to any app. onCreate reads the path and the backFromGallery flag,
 * records the file with the media scanner and the app's video data, clears the .Crop directory,
 * then sets up and starts the player and wires the share buttons to onClick. onClick either routes
 * through shareToApp, which targets one package, or builds the same send intent for an open
 * chooser. onPause and onResume pause and restart the shared media player based on the player's
 * state. backFromGallery decides whether leaving returns to the previous screen or restarts at the
 * drawer activity.
 */
package talvano.magimagicactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.AdManager;
import app.AppUtils;

import java.io.File;

import app.ui.dimens.util.AppStorage;

import com.bumptech.glide.Glide;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import talvano.magiMagicMyApplication;

import fm.jiecao.magimagicjcvideoplayer_lib.magiMagicJCVideoPlayerStandard;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;

public class magiMagicActivityShare extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate from the layout; it is null before that, which is why onPause and
     * onResume check it first.
     */
    public magiMagicJCVideoPlayerStandard videoPlayer;
    /**
     * Built from the intent's path in onCreate; every share builds its stream URI from this file.
     */
    public File videoFile;
    /**
     * False when the launching intent lacks the extra, which sends both back paths to the drawer
     * activity instead of simply finishing.
     */
    public boolean backFromGallery;
    public RelativeLayout loaderLayout;
    public ImageView imgBack;
    public TextView catNameView;

    @SuppressLint("ShowToast")
    public void shareToApp(String packageName, String shareName) {
        Uri myUri;
        // From API 24 a file URI handed to another app throws FileUriExposedException, so a
        // content URI is taken from the FileProvider whose authority is this package name plus
        // ".fileprovider"; older versions pass the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            myUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile);
        } else {
            myUri = Uri.fromFile(videoFile);
        }

        Intent mIntent = new Intent(Intent.ACTION_SEND);
        mIntent.setType("video/mp4");
        mIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        // The text is statusLabel, a newline, then a store listing link built from this app's own
        // package name.
        mIntent.putExtra(Intent.EXTRA_TEXT, magiMagicMyApplication.statusLabel + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());

        boolean isAppInstalled = false;
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }


        if (isAppInstalled) {
            // setPackage narrows the chooser to activities of that one app.
            mIntent.setPackage(packageName);
            startActivity(Intent.createChooser(mIntent, "Share Video"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + shareName, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, before the player gets a chance to consume the press.
        super.onBackPressed();
        // When backPress reports true, the player has taken the press and nothing below runs.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        if (backFromGallery) {
            finish();
            JCVideoPlayer player = videoPlayer;
            // Release the player only if it is the one currently playing and no fullscreen player is active
            if (player.url.equals(JCMediaManager.CURRENT_PLAYING_URL) && System.currentTimeMillis() - JCVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME > JCVideoPlayer.FULL_SCREEN_NORMAL_DELAY) {
                JCVideoPlayer primary = JCVideoPlayerManager.FIRST_FLOOR_JCVD;
                if (primary == null || primary.currentScreen != JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                    // With no first-floor player, a second-floor player that is fullscreen also
                    // blocks the release and ends the method.
                    if (JCVideoPlayerManager.FIRST_FLOOR_JCVD == null) {
                        JCVideoPlayer secondary = JCVideoPlayerManager.SECOND_FLOOR_JCVD;
                        if (secondary != null && secondary.currentScreen == JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                            return;
                        }
                    }
                    Log.d("JieCaoVideoPlayer", "release [" + player.hashCode() + "]");
                    JCVideoPlayer.releaseAllVideos();
                }
            }
        } else {
            // finishAffinity closes this activity and those below it in the same affinity, so the
            // drawer activity starts as a fresh screen.
            finishAffinity();
            Intent intent = new Intent(this, magiDrawerActivity.class);
            startActivity(intent);
            
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Both try blocks only print exceptions, so a failed pause leaves the activity running
            // with whatever state the player had.
            if (null != videoPlayer && videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                try {
                    // The state becomes paused only after the media player pauses, and refreshState
                    // must follow so the controls match. onResume restarts playback only from
                    // the paused state.
                    videoPlayer.onEvent(JCUserAction.ON_CLICK_PAUSE);
                    JCMediaManager.instance().mediaPlayer.pause();
                    Log.i("JieCaoVideoPlayer", "onStatePause  [" + videoPlayer.hashCode() + "] ");
                    videoPlayer.currentState = JCVideoPlayer.CURRENT_STATE_PAUSE;
                    videoPlayer.setUiWitStateAndScreen(videoPlayer.currentState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Mirrors onPause: only a paused player is restarted and returned to playing.
            if (null != videoPlayer && videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PAUSE) {
                try {
                    videoPlayer.onEvent(JCUserAction.ON_CLICK_RESUME);
                    JCMediaManager.instance().mediaPlayer.start();
                    Log.i("JieCaoVideoPlayer", "onStatePlaying  [" + videoPlayer.hashCode() + "] ");
                    videoPlayer.currentState = JCVideoPlayer.CURRENT_STATE_PLAYING;
                    videoPlayer.setUiWitStateAndScreen(videoPlayer.currentState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first plays the bounce animation on the tapped view.
        AppUtils.startBounceAnimation(this, v);
        switch (v.getId()) {
            // Each targeted button passes a package name for the install check and a display name
            // for the toast.
            case R.id.imgFbmagic:
                shareToApp("com.facebook.katana", "Facebook");
                break;
            case R.id.imgInstamagic:


                shareToApp("com.instagram.android", "Instagram");
                break;


            case R.id.imgWhatsappmagic:

                shareToApp("com.whatsapp", "Whatsapp");
                break;
            // Both general share buttons fall through to one case that sets no package and skips
            // the install check, so any app that accepts the video can be picked.
            case R.id.imgShareAllmagic:
            case R.id.imgSharemagic:


                Uri myUri;
                // Same URI choice as in shareToApp, by API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    myUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile);
                } else {
                    myUri = Uri.fromFile(videoFile);
                }
                Intent mIntent1 = new Intent(Intent.ACTION_SEND);
                mIntent1.setType("video/mp4");
                mIntent1.putExtra(Intent.EXTRA_STREAM, myUri);
                mIntent1.putExtra(Intent.EXTRA_TEXT, magiMagicMyApplication.statusLabel + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(mIntent1, "Share Video"));
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magimagic_activity_share);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The interstitial is requested before the video path is read or the player is set up.
        AdManager.showInterstitial(this);

        // The launching intent must carry the path in EXTRA_TEXT; the File constructor throws
        // NullPointerException on a null path.
        String filePath = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        backFromGallery = getIntent().getBooleanExtra("backFromGallery", false);
        videoFile = new File(filePath);
        AdManager.loadFbBannerAd(this, findViewById(R.id.magillBanner));
        // The path is recorded in the app's video data and passed to the media scanner; the scan
        // callback only logs.
        AppUtils.insertVideoData(this, filePath);
        MediaScannerConnection.scanFile(this, new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(
                            String path, Uri uri) {
                        Log.e("onScanCompleted", "onScanCompleted");
                    }
                });
        // Remove leftover cropped files and let the media scanner know
        File ourDir = new File(AppUtils.appDir, ".Crop");
        if (ourDir.isDirectory()) {
            // Each file is deleted, its video data entry removed and its path rescanned so the
            // media store drops it.
            for (File file : ourDir.listFiles()) {
                file.delete();
                AppUtils.deleteVideoData(this, file.getAbsolutePath());
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                        (path, uri) -> Log.e("onScanCompleted", "onScanCompleted"));
            }
        }
        videoPlayer = findViewById(R.id.videoplayer);
        // setUp must run before the thumbnail is loaded into thumbImageView and before startVideo.
        videoPlayer.setUp(filePath, 0, "");
        Glide.with(getApplicationContext()).load(filePath).into(videoPlayer.thumbImageView);
        videoPlayer.startVideo();
        // All five share buttons share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.imgFbmagic).setOnClickListener(this);

        findViewById(R.id.imgWhatsappmagic).setOnClickListener(this);
            findViewById(R.id.imgInstamagic).setOnClickListener(this);
        findViewById(R.id.imgShareAllmagic).setOnClickListener(this);
        findViewById(R.id.imgSharemagic).setOnClickListener(this);
        loaderLayout = findViewById(R.id.rlLoader);

        imgBack = findViewById(R.id.imgBack);
        catNameView = findViewById(R.id.txtCatName);
        // The on-screen back button picks a path by backFromGallery, as the system back press
        // does.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.startBounceAnimation(magiMagicActivityShare.this, view);
                // Unlike onBackPressed, this neither checks fullscreen nor releases the player. On
                // the drawer path it also runs afterLaunch.
                if (backFromGallery) {
                    finish();
                } else {
                    finishAffinity();
                    Intent intent = new Intent(magiMagicActivityShare.this, magiDrawerActivity.class);
                    startActivity(intent);
                    AppStorage.afterLaunch(magiMagicActivityShare.this);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Only defers to the base class; pausing is handled in onPause.
        super.onStop();
    }

}
