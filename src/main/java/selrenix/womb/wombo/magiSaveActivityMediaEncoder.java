/*
 * Shows a video that is either about to be encoded or already saved. The first path starts an
 * encode into a temporary file; the second plays the file directly. In both, share, delete and
 * back actions are wired to listener classes. onCreate reads the path from the intent, lays out a
 * black square frame and a video view sized from the screen width, then takes one of two branches
 * on the "encode" extra, and each branch installs its own listener set. Screen size and the
 * progress dialog with its text and bar live in static fields set during onCreate, and both
 * dialogs here read screenWidth, so they need onCreate to have run first. Once onResume posts it,
 * a static handler drains a shared queue of callables every 250 ms.
 */
package selrenix.womb.wombo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.AdManager;
import app.files.FileUtils;
import app.files.MediaPaths;
import app.media.core.files.VideoEncodeTask;
import app.media.CacheState;
import app.media.CloseClickListener;
import app.media.DiscardTouchListener;
import app.media.EncoderActionClickListener;
import app.media.EncoderClickListener;
import app.media.FacebookShareListener;
import app.media.InstagramShareClickListener;
import app.media.InstagramShareListener;
import app.media.LoadingDialogKt;
import app.media.MakeVideoFinishListener;
import app.media.MediaPlayerPreparedListener;
import app.media.PlayerCompletionListener;
import app.media.ShareClickListener;
import app.media.ShareVideoClickListener;
import app.media.TouchHighlightListener;
import app.media.VideoErrorListener;
import app.media.WhatsAppShareClickListener;
import app.media.WhatsAppShareListener;

import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.libmagi.magiCircleProgressBar;

public class magiSaveActivityMediaEncoder extends BaseActivity
{

    //Declare the layout objects
    public FrameLayout secondaryContainer;
    public FrameLayout rootLayout;
    public FrameLayout videoBackground;
    public FrameLayout videoContainer;
    public LinearLayout contentLayout;
    public ScrollView scrollView;
    public ImageView backButton;
    public ImageView facebookButton;
    public ImageView moreButton;
    public ImageView whatsappButton;
    public ImageView instagramButton;

    public ImageView deleteButton;

    //Some other objects
    public String videoPath;
    public String tempVideoPath;

    /**
     * Pixel size read from the file's metadata. Both fall back to screenWidth, a square, when the
     * read or parse fails, and only the non-encode branch turns them into the frame's aspect
     * ratio.
     */
    public int videoWidth;
    public int videoHeight;

    //Get screen height and width
    public static int screenWidth;
    public static int screenHeight;
    public RatePrompt ratePrompt;
    public VideoView videoView;
    public boolean encodeSucceeded;
    public magiCircleProgressBar circleProgressBar;
    public FrameLayout videoLayout;
    /**
     * Built fresh in each onCreate and not cancelable by back or outside touch. Its bar's max is
     * 10000, so a progress of 5000 shows it half full.
     */
    public static AlertDialog progressDialog;
    public static TextView progressText;
    public static ProgressBar progressBar;
    /**
     * onDestroy runs its cleanup only while this is false.
     */
    public boolean destroyed = false;

    /**
     * screenWidth is static, so here it still holds the value from an earlier onCreate, or 0 for
     * the first instance; both branches of onCreate overwrite these fields before they are used.
     */
    public magiSaveActivityMediaEncoder()
    {
        videoWidth = videoHeight = screenWidth;
    }

    @Override
    public void onBackPressed()
    {
        // magiAppConst.loaded is true only after the encode branch of onCreate. The other branch
        // and a confirmed delete set it false. When it is false, back goes to super.onBackPressed();
        // otherwise a confirmation dialog is shown.
        if (!magiAppConst.loaded)
        {
            super.onBackPressed();
        }
        else
        {
            // The dialog is 90% of the screen width wide and a third of that tall; a 1080 px
            // screen gives 972 by 324.
            final Dialog dialog_style = new Dialog(this);
            dialog_style.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_style.setContentView(R.layout.magicustom_show_music);
            dialog_style.getWindow().setLayout((int) (magiSaveActivityMediaEncoder.screenWidth * 0.9), (int) (magiSaveActivityMediaEncoder.screenWidth * 0.9 / 3));

            int dialogWidth = (int) (magiSaveActivityMediaEncoder.screenWidth * 0.9);
            int dialogHeight = (int) (magiSaveActivityMediaEncoder.screenWidth * 0.9 / 3);

            FrameLayout layout_root_dialog = dialog_style.findViewById(R.id.layout_root_dialog);
            FrameLayout.LayoutParams md_layoutparams = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
            layout_root_dialog.setBackgroundColor(Color.parseColor("#ffffff"));

            FrameLayout topbar = new FrameLayout(this);
            // The top bar takes a fifth of the dialog height, and each button takes half the width
            // and four tenths of the height, so a 324 px dialog gets a 64 px bar and two 486 by
            // 129 buttons.
            FrameLayout.LayoutParams plparams = new FrameLayout.LayoutParams(dialogWidth, (int) (dialogHeight * 0.2));
            plparams.gravity = Gravity.TOP;
            topbar.setLayoutParams(plparams);
            topbar.setBackgroundColor(Color.parseColor("#ece8ed"));
            layout_root_dialog.addView(topbar);

            TextView textViewTitle = new TextView(this);
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            textViewTitle.setLayoutParams(titleParams);
            textViewTitle.setText("Are you sure exit?");
            textViewTitle.setTextColor(Color.parseColor("#484747"));
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            layout_root_dialog.addView(textViewTitle);

            final FrameLayout cancelLayout = new FrameLayout(this);
            FrameLayout.LayoutParams llparams = new FrameLayout.LayoutParams(dialogWidth / 2, (int) (dialogHeight * 0.4));
            llparams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            cancelLayout.setLayoutParams(llparams);
            layout_root_dialog.addView(cancelLayout);

            // Icons are 23% of the dialog height, 74 px square for a 324 px dialog.
            ImageView imgNO = FileUtils.createCenteredImageView(this, 0, 0, (int) (dialogHeight * 0.23), (int) (dialogHeight * 0.23));
            imgNO.setBackgroundResource(R.drawable.icon_cancel);
            cancelLayout.addView(imgNO);

            // Both touch listeners are given their own layout and the dialog, and the cancel and
            // confirm behaviour lives in those listener classes.
            cancelLayout.setOnTouchListener(new TouchHighlightListener(this, cancelLayout, dialog_style));

            final FrameLayout okLayout = new FrameLayout(this);
            FrameLayout.LayoutParams lparams0 = new FrameLayout.LayoutParams(dialogWidth / 2, (int) (dialogHeight * 0.4));
            lparams0.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            okLayout.setLayoutParams(lparams0);
            layout_root_dialog.addView(okLayout);

            ImageView imgYE = FileUtils.createCenteredImageView(this, 0, 0, (int) (dialogHeight * 0.23), (int) (dialogHeight * 0.23));
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.fitCenter();
            requestOptions.priority(Priority.HIGH);

            // Glide loads the confirm icon from the app's assets through a file URI, fitted to the
            // center at high priority.
            Glide.with((Activity) this)
                    .load(Uri.parse("file:///android_asset/icon/icon_ok2.png"))
                    .apply(requestOptions)
                    .into(imgYE);

            okLayout.addView(imgYE);

            okLayout.setOnTouchListener(new DiscardTouchListener(this, okLayout, dialog_style));
            dialog_style.show();
        }
    }

    /**
     * Holds no state; onCreate creates one only when the rateMagic preference is unset, and
     * onDestroy checks it for null.
     */
    public class RatePrompt
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_activity);

        // Portrait is locked on every version except API 26 (Android 8.0).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AdManager.loadAdmobInterstitial(this);
        AdManager.loadFbNativeChangeViewAd(this, findViewById(R.id.magillBanner));

        backButton = findViewById(R.id.imgBack);
        deleteButton = findViewById(R.id.imgDelete);
        videoLayout = findViewById(R.id.rlVideo);

        facebookButton = findViewById(R.id.imgFb);
        instagramButton = findViewById(R.id.imgInsta);
        moreButton = findViewById(R.id.imgMore);
        whatsappButton = findViewById(R.id.imgWhats);

        circleProgressBar = findViewById(R.id.circleProgressBar);
        // A new dialog replaces the static one on every onCreate, and the static text and bar
        // fields point into its inflated view.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.progress_dialog_layout, null);
        dialogBuilder.setView(dialogView);
        progressText = dialogView.findViewById(R.id.progressDialogText);
        progressBar = dialogView.findViewById(R.id.progressBardialog);
        progressBar.setMax(10000);

        progressDialog = dialogBuilder.create();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        rootLayout = findViewById(R.id.layout_root);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Screen size in pixels; every later size in this activity is a fraction of these two
        // values.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        videoPath = getIntent().getStringExtra("KEY_LINK_VIDEO");

        // Without the KEY_LINK_VIDEO extra there is nothing to show, so the activity closes before
        // any view is built.
        if (videoPath == null)
        {
            finish();
            return;
        }

        // The scroll area starts 6% down the screen and fills the rest; a 1920 px height gives a
        // 115 px margin and a 1805 px area.
        FrameLayout.LayoutParams scrollviewLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight - ((int) (screenHeight * 0.06)));
        scrollviewLayoutParams.gravity = Gravity.TOP;
        scrollviewLayoutParams.topMargin = (int) (screenHeight * 0.06);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(scrollviewLayoutParams);
        rootLayout.addView(scrollView);

        // A vertical column inside the scroll view holds videoContainer above secondaryContainer,
        // both the full screen width.
        FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(mainLayoutParams);
        scrollView.addView(contentLayout);

        contentLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams tempVideoLayoutParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoContainer = new FrameLayout(this);
        secondaryContainer = new FrameLayout(this);
        videoContainer.setLayoutParams(tempVideoLayoutParams);
        secondaryContainer.setLayoutParams(tempVideoLayoutParams);
        contentLayout.addView(videoContainer);
        contentLayout.addView(secondaryContainer);
        backButton.setOnClickListener(new CloseClickListener(this));

        // The "encode" extra defaults to false, so an intent without it takes the play-only
        // branch.
        if (getIntent().getBooleanExtra("encode", false))
        {
            videoHeight = videoWidth = screenWidth;

            try
            {
                // extractMetadata returns null for a missing key; Integer.parseInt then throws and
                // the catch resets both sizes to a square of the screen width.
                MediaMetadataRetriever m = new MediaMetadataRetriever();
                m.setDataSource(videoPath);

                String crudeHeight = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String crudeWidth = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                m.release();

                videoWidth = Integer.parseInt(crudeWidth);
                videoHeight = Integer.parseInt(crudeHeight);
            }
            catch (Exception E)
            {
                videoHeight = videoWidth = screenWidth;
            }

            int marginTop = (int) (screenHeight * 0.0);
            // The black frame is a square 97% of the screen width, 1047 px on a 1080 px screen,
            // centered at the top of videoContainer.
            int layoutSize = (int) (screenWidth * 0.97);

            videoBackground = new FrameLayout(this);
            FrameLayout.LayoutParams picBackgroundLayoutParams = new FrameLayout.LayoutParams(layoutSize, layoutSize);
            picBackgroundLayoutParams.leftMargin = 0;
            picBackgroundLayoutParams.topMargin = marginTop;
            picBackgroundLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            videoBackground.setLayoutParams(picBackgroundLayoutParams);
            videoBackground.setBackgroundColor(Color.parseColor("#000000"));
            videoContainer.addView(videoBackground);

            // In this branch the frame shape comes from CacheState.width divided by
            // CacheState.height, not from the file metadata read above. If height is 0, the ratio is
            // infinite, or NaN when width is also 0. Both fail the < 1 test and give a view
            // height of 0.
            final float videoAspectRatio = (float) CacheState.width / (float) CacheState.height;

            // A portrait ratio keeps the full 97% as height and narrows the width; any other ratio
            // keeps the full width and shortens the height. On a 1080 px screen a 0.5625 ratio
            // gives 589 by 1047, and 16:9 gives 1047 by 589.
            if (videoAspectRatio < 1.0f)
            {
                videoView = FileUtils.createCenteredVideoView(this, 0, 0, (int) ((screenWidth * 0.97) * videoAspectRatio), (int) (screenWidth * 0.97));
            }
            else
            {
                videoView = FileUtils.createCenteredVideoView(this, 0, 0, (int) (screenWidth * 0.97), (int) ((screenWidth * 0.97) / videoAspectRatio));
            }

            // The video view goes into videoLayout from the inflated layout, not into the black
            // frame built above.
            videoLayout.addView(videoView);

            // finish() only schedules the close; the listener setup and the encode below still run
            // in this call.
            if (!FileUtils.fileExists(videoPath))
            {
                Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
            }

            instagramButton.setOnClickListener(new InstagramShareClickListener(this));

            facebookButton.setOnClickListener(new FacebookShareListener(this));

            whatsappButton.setOnClickListener(new WhatsAppShareListener(this));

            moreButton.setOnClickListener(new ShareVideoClickListener(this));

            deleteButton.setOnClickListener(new EncoderClickListener(this));

            magiAppConst.loaded = true;

            // The circle is 35% of the screen width and runs 0 to 100 with a "%" suffix; on a 1080
            // px screen it is 378 px wide with text size 43.
            FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.35), (int) (screenWidth * 0.35));
            progressBarParams.gravity = Gravity.CENTER;
            circleProgressBar.setLayoutParams(progressBarParams);
            circleProgressBar.setProgressColor(getResources().getColor(R.color.yellow));
            circleProgressBar.setBackgroundColor(getResources().getColor(R.color.white));
            circleProgressBar.setMaxValue(100);
            circleProgressBar.setProgress(0);
            circleProgressBar.setSuffix("%");
            circleProgressBar.enabled = true;
            circleProgressBar.setStrokeWidth(8);
            circleProgressBar.setBackgroundWidth(2);
            circleProgressBar.setPrefix("");
            circleProgressBar.setTextColor(Color.WHITE);
            circleProgressBar.setTextSize(screenWidth / 25);

            // Directories are created before the output path is taken, so the encode task has
            // somewhere to write tempVideoPath.
            MediaPaths.createMediaDirectories();
            tempVideoPath = MediaPaths.newMusicMagicPath("tempvideo.mp4");

            // Note the crossing: length takes CacheState.height and fps takes CacheState.width.
            // The last argument is their product times 30, in int arithmetic. Example: fps 30 and
            // length 10 give 9000.
            int length = CacheState.height;
            int fps = CacheState.width;
            // The task reads videoPath, writes tempVideoPath and reports to
            // MakeVideoFinishListener.
            new VideoEncodeTask(this, new MakeVideoFinishListener(this)).execute(videoPath, tempVideoPath, fps, length, (fps * length) * 30);
        }
        else
        {
            videoHeight = videoWidth = screenWidth;

            try
            {
                MediaMetadataRetriever m = new MediaMetadataRetriever();
                m.setDataSource(videoPath);

                String crudeHeight = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String crudeWidth = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                m.release();

                videoWidth = Integer.parseInt(crudeWidth);
                videoHeight = Integer.parseInt(crudeHeight);
            }
            catch (Exception E)
            {
                videoHeight = videoWidth = screenWidth;
            }

            int marginTop = (int) (screenHeight * 0.0);
            int layoutSize = (int) (screenWidth * 0.97);

            videoBackground = new FrameLayout(this);
            FrameLayout.LayoutParams picBackgroundLayoutParams = new FrameLayout.LayoutParams(layoutSize, layoutSize);
            picBackgroundLayoutParams.leftMargin = 0;
            picBackgroundLayoutParams.topMargin = marginTop;
            picBackgroundLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            videoBackground.setLayoutParams(picBackgroundLayoutParams);
            videoBackground.setBackgroundColor(Color.parseColor("#000000"));
            videoContainer.addView(videoBackground);

            // The ratio here comes from the file's metadata; for a 720 by 1280 video it is 0.5625,
            // and the square fallback gives 1.0, which takes the full-width case and makes a 1047
            // px square on a 1080 px screen.
            final float videoAspectRatio = (float) videoWidth / (float) videoHeight;

            if (videoAspectRatio < 1.0f)
            {
                videoView = FileUtils.createCenteredVideoView(this, 0, 0, (int) ((screenWidth * 0.97) * videoAspectRatio), (int) (screenWidth * 0.97));
            }
            else
            {
                videoView = FileUtils.createCenteredVideoView(this, 0, 0, (int) (screenWidth * 0.97), (int) ((screenWidth * 0.97) / videoAspectRatio));
            }

            videoLayout.addView(videoView);

            if (!FileUtils.fileExists(videoPath))
            {
                Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
            }

            whatsappButton.setOnClickListener(new WhatsAppShareClickListener(this));

            instagramButton.setOnClickListener(new InstagramShareListener(this));

            facebookButton.setOnClickListener(new FacebookShareListener(this));

            moreButton.setOnClickListener(new ShareClickListener(this));
            deleteButton.setOnClickListener(new EncoderActionClickListener(this));

            // Back press goes straight to super.onBackPressed() for an already saved video.
            magiAppConst.loaded = false;

            // The video view plays straight from the file; the prepared, error and completion
            // listener classes handle starting, failure and looping.
            videoView.setVideoURI(Uri.fromFile(new File(videoPath)));

            videoView.setOnPreparedListener(new MediaPlayerPreparedListener(this));

            videoView.setOnErrorListener(new VideoErrorListener(this));

            videoView.setOnCompletionListener(new PlayerCompletionListener(this));

            // Preferences are stored privately under the package name, and RatePrompt is created
            // only while "rateMagic" is still false.
            SharedPreferences sharedPref = getSharedPreferences(getPackageName(), MODE_PRIVATE);

            if (!sharedPref.getBoolean("rateMagic", false))
            {
                ratePrompt = new RatePrompt();
                isFinishing();
            }
        }
    }


    @Override
    public void onDestroy()
    {
        // Any Exception from cleanup is swallowed, so super.onDestroy() still runs.
        try
        {
            if (!destroyed)
            {
                // The progress dialog is hidden and playback stopped before the view tree is
                // stripped of its drawables.
                LoadingDialogKt.hideProgressDialog();

                if (videoView != null)
                {
                    videoView.stopPlayback();
                }

                // Walks the whole tree from rootLayout, detaching drawables and removing child
                // views.
                unbindDrawables(rootLayout);

                if (ratePrompt != null)
                {
                    isFinishing();
                }
            }

        }
        catch (Exception e)
        {
        }

        super.onDestroy();
    }

    // Runs all queued callbacks on the main thread, then reschedules itself every 250 ms
    public static final Runnable queueRunner = new Runnable()
    {
        @Override
        public void run()
        {
            // Polls until the queue is empty; a callable that throws is skipped and the rest still
            // run, and callables added during the drain run in the same pass.
            for (; ; )
            {
                Callable<Object> callable = callbackQueue.poll();

                if (callable != null)
                {
                    try
                    {
                        callable.call();
                    }
                    catch (Exception e)
                    {
                    }
                }
                else
                {
                    break;
                }
            }

            // Rescheduling happens after the drain, so the real period is 250 ms plus the time the
            // callables took.
            handler.postDelayed(this, 250);
        }
    };

    /**
     * A concurrent queue, so any thread may add callables; they run on the thread that owns the
     * handler's looper.
     */
    public static final Queue<Callable<Object>> callbackQueue = new ConcurrentLinkedQueue<>();
    /**
     * new Handler() with no argument binds to the looper of the thread that first initializes this
     * class.
     */
    public static final Handler handler = new Handler();

    @Override
    public void onResume()
    {
        super.onResume();
        // After this first post the runner keeps rescheduling itself every 250 ms. A runner left
        // from an earlier resume is taken off first, so only one loop runs.
        handler.removeCallbacks(queueRunner);
        handler.postDelayed(queueRunner, 250);
    }

    /**
     * Sends the video with ACTION_SEND to the app named by packageName; if packageName is null,
     * setPackage clears the restriction and the chooser lists every matching app.
     */
    public void shareVideo(String packageName, String videoPath)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Create Amazing Videos using this app:\n" +
                "https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setPackage(packageName);
        // The authority must match the package name plus ".fileprovider", and getUriForFile throws
        // if the file lies outside the provider's configured paths.
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                        new File(videoPath)));
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Returns false for any exception from the lookup, including NameNotFoundException when the
     * package is not installed.
     */
    public boolean isAppInstalled(String packageName)
    {
        try
        {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (Exception e)
        {
        }

        return false;
    }

    /**
     * Builds the same 90% by 30% layout as the exit dialog, but wires its own touch handlers
     * inline instead of using listener classes.
     */
    public void showDeleteDialog()
    {
        final Dialog dialog_style = new Dialog(this);
        dialog_style.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_style.setContentView(R.layout.magicustom_show_music);
        dialog_style.getWindow().setLayout((int) (magiSaveActivityMediaEncoder.screenWidth * 0.9), (int) (magiSaveActivityMediaEncoder.screenWidth * 0.9 / 3));

        int dialogWidth = (int) (magiSaveActivityMediaEncoder.screenWidth * 0.9);
        int dialogHeight = (int) (magiSaveActivityMediaEncoder.screenWidth * 0.9 / 3);

        FrameLayout layout_root_dialog = dialog_style.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams md_layoutparams = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        layout_root_dialog.setBackgroundColor(Color.parseColor("#ffffff"));

        FrameLayout topbar = new FrameLayout(this);
        FrameLayout.LayoutParams plparams = new FrameLayout.LayoutParams(dialogWidth, (int) (dialogHeight * 0.2));
        plparams.gravity = Gravity.TOP;
        topbar.setLayoutParams(plparams);
        topbar.setBackgroundColor(Color.parseColor("#ece8ed"));
        layout_root_dialog.addView(topbar);

        TextView textViewTitle = new TextView(this);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        textViewTitle.setLayoutParams(titleParams);
        textViewTitle.setText("Are you sure delete this video?");
        textViewTitle.setTextColor(Color.parseColor("#484747"));
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        layout_root_dialog.addView(textViewTitle);

        final FrameLayout cancelLayout = new FrameLayout(this);
        FrameLayout.LayoutParams llparams = new FrameLayout.LayoutParams(dialogWidth / 2, (int) (dialogHeight * 0.4));
        llparams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        cancelLayout.setLayoutParams(llparams);
        layout_root_dialog.addView(cancelLayout);

        ImageView imgNO = FileUtils.createCenteredImageView(this, 0, 0, (int) (dialogHeight * 0.23), (int) (dialogHeight * 0.23));
        imgNO.setBackgroundResource(R.drawable.icon_cancel);
        cancelLayout.addView(imgNO);

        final FrameLayout okLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lparams0 = new FrameLayout.LayoutParams(dialogWidth / 2, (int) (dialogHeight * 0.4));
        lparams0.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        okLayout.setLayoutParams(lparams0);
        layout_root_dialog.addView(okLayout);

        ImageView imgYE = FileUtils.createCenteredImageView(this, 0, 0, (int) (dialogHeight * 0.23), (int) (dialogHeight * 0.23));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.priority(Priority.HIGH);

        Glide.with((Activity) this)
                .load(Uri.parse("file:///android_asset/icon/icon_ok2.png"))
                .apply(requestOptions)
                .into(imgYE);

        okLayout.addView(imgYE);

        // Highlights on press and acts on release; a cancelled gesture leaves the highlight on,
        // and returning true keeps the rest of each gesture coming to this listener.
        cancelLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        cancelLayout.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        cancelLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        dialog_style.dismiss();
                        break;
                }
                return true; // tell the system you consumed the touch
            }
        });
        okLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        okLayout.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    // On confirm the dialog is dismissed, the file at videoPath is deleted, and
                    // the shared flag is reset so later back presses skip the exit dialog; then
                    // the activity closes.
                    case MotionEvent.ACTION_UP:
                        okLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        dialog_style.dismiss();
                        FileUtils.deleteRecursively(new File(videoPath));
                        magiAppConst.loaded = false;
                        finish();
                        break;
                }
                return true; // tell the system you consumed the touch
            }
        });
        dialog_style.show();
    }

    /**
     * Recursively drops drawable callbacks and image drawables so the views stop holding them; a
     * null view returns at once.
     */
    public void unbindDrawables(View view)
    {
        if (view == null)
        {
            return;
        }

        if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ImageView)
        {
            ((ImageView) view).setImageDrawable(null);
        }

        if (view instanceof ViewGroup)
        {
            // AdapterView subclasses, spinners and lists among them, are skipped whole: their
            // children belong to an adapter, and their removeAllViews throws
            // UnsupportedOperationException.
            if (!(view instanceof AdapterView))
            {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }

                // Child views are removed only after each has been unbound, so the recursion still
                // reaches them.
                if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView))
                {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        }
    }
}
