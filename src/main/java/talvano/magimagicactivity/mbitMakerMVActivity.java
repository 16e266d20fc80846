/*
 * Lets the user fill the photo slots of a video template, optionally pick a song, and render the
 * result with FFmpeg while a looping preview plays. onCreate sets up the preview player, ads and
 * the render button, then starts LoadPhotosTask, which parses the template's python.json into
 * pythonConfig and creates one empty slot per app.defaultSpan. Picks made in the photo selection
 * screen come back through onActivityResult or the doneSelected flag in onResume, and both rebuild
 * imagePaths and selectedPaths from app.pendingItems. The render button, or a rewarded ad that
 * paid out, leads to startRender, which builds the output path and has renderVideo assemble the
 * FFmpeg arguments from pythonConfig and start them asynchronously. pythonConfig must be loaded
 * before pickPhoto or renderVideo can use it.
 */
package talvano.magimagicactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.facebook.ads.RewardedVideoAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import app.AdManager;
import static app.media.AdManager.rewardedVideoAdId;
import app.AppUtils;
import app.model.PhotoItem;
import app.ui.DismissListener;
import app.ui.ExecuteCallback;
import app.ui.LogCallback;
import app.ui.NoClickListener;
import app.ui.YesClickListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import talvano.magiMagicMyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selrenix.womb.wombo.R;

/**
 * Fields are public because listener objects built with this activity (YesClickListener,
 * NoClickListener, DismissListener, ExecuteCallback, LogCallback) receive it as a constructor
 * argument.
 */
public class mbitMakerMVActivity extends AppCompatActivity {
    /**
     * Concurrent so that any thread may offer a task while pendingTaskRunner polls it on the
     * handler's thread.
     */
    public static final Queue<Callable<Object>> pendingTasks = new ConcurrentLinkedQueue<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class, so queued
     * tasks run on that thread.
     */
    public static final Handler mainHandler = new Handler();
    /**
     * Picks the watermark input in renderVideo: true uses the watermark_image resource, false uses
     * watermark_images. Being static, the value outlives any single instance.
     */
    public static boolean useSingleWatermark;
    public Activity hostActivity;
    /**
     * Parsed from element 1 of the template's "d" array in LoadPhotosTask; it stays 0 when that
     * array is empty, too short or not numeric.
     */
    public int pythonDuration;
    /**
     * Absolute path of the mp4 target, set by startRender just before renderVideo appends it as
     * the last FFmpeg argument.
     */
    public String outputPath;
    /**
     * Cleared to null at the start of each render, together with Config.resetStatistics.
     */
    public Statistics lastStatistics;
    public Dialog watermarkDialog;
    public Dialog progressDialog;
    /**
     * Null until LoadPhotosTask parses python.json; pickPhoto and renderVideo read it.
     */
    public JSONObject pythonConfig;
    /**
     * One empty string per slot, handed to the adapter first so every slot shows as empty before
     * any photo is picked.
     */
    public ArrayList slotPaths = new ArrayList();
    public PhotoAdapter photoAdapter;
    public RecyclerView photoRecycler;
    public TextView categoryText;
    public RelativeLayout loaderLayout;
    public TextView progressText;
    /**
     * Checked for "" before each render; starts as one "" per slot and is replaced by the picked
     * paths.
     */
    public ArrayList selectedPaths = new ArrayList();
    /**
     * The paths renderVideo inserts, read by index i for the i-th entry of the template's "images"
     * array.
     */
    public ArrayList imagePaths = new ArrayList();
    public RewardedVideoAd rewardedVideoAd;
    public SimpleExoPlayer exoPlayer;
    public PlayerView playerView;
    /**
     * Preview source, copied from app.lastPath in onCreate.
     */
    public String videoUrl = "";
    public TextView totalsText;
    /**
     * Index of the first "" slot found by an empty-slot check since the last pickPhoto; null means
     * none has been recorded.
     */
    public Integer firstEmptyIndex;
    public magiMagicMyApplication app;
    public com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    /**
     * Set by onRewarded; onRewardedVideoAdClosed starts a render only when it is true.
     */
    public boolean rewardEarned = false;
    /**
     * Milliseconds reported by MediaPlayer.getDuration; stays 0 when no MediaPlayer could be
     * created.
     */
    public int videoDuration;
    /**
     * Runs every task queued at the time of a pass, in FIFO order, then schedules itself again 250
     * ms later, so queued work runs in batches on the handler's thread.
     */
    public static final Runnable pendingTaskRunner = new Runnable() {
        @Override
        public void run() {
            Callable<Object> callable;

            do {
                // poll returns null once the queue is empty, which ends the pass.
                callable = pendingTasks.poll();
                if (callable != null) {
                    try {
                        // An exception from one task is discarded and the pass moves on to the
                        // next task.
                        callable.call();
                    } catch (Exception e) {
                    }

                }
            } while (callable != null);

            // Re-posting keeps the loop going; onDestroy removes it with removeCallbacks.
            mainHandler.postDelayed(this, 250L);
        }
    };


    //initialize ads

    public void initAds(Context context) {
        // The app id is read from the admob_app_id string resource.
        String appId = context.getResources().getString(R.string.admob_app_id);
        MobileAds.initialize(context, appId);

        Bundle extras = new Bundle();
        // The "G" content rating travels as network extras for the AdMob adapter, so the request
        // asks only for ads at that rating.
        extras.putString("max_ad_content_rating", "G");

        AdRequest.Builder request = new AdRequest.Builder();
        request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = request.build();

        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        // Clears any listener left on the rewarded ad instance before the new one is attached.
        rewardedAd.setRewardedVideoAdListener((RewardedVideoAdListener) null);

        RewardedVideoAdListener rewardedAdListener = new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.d("TAG", "onRewarded: ");
                // Only records the reward; the render itself waits for the close callback.
                rewardEarned = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.d("TAGAD", "onRewardedVideoAdLeftApplication: ");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.d("TAGAD", "onRewardedVideoAdClosed: ");
                // The ad must have paid out before it closed; closing without a reward leaves the
                // screen as it is.
                if (rewardEarned) {
                    try {
                        //check selection and start

                        Boolean allSelected = true;
                        // Same empty-slot check as the render button: selectedPaths ["a.jpg", "",
                        // "c.jpg"] sets firstEmptyIndex to 1 (if it was null), clears allSelected
                        // and shows the toast instead of rendering.
                        for (int i = 0; i < selectedPaths.size(); i++) {
                            if ("".equals(selectedPaths.get(i))) {
                                if (firstEmptyIndex == null) {
                                    firstEmptyIndex = i;
                                }
                                //mark all selected as false
                                allSelected = false;
                            }
                        }

                        if (allSelected) {
                            try {
                                startRender();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Please Select All Image First!", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d("TAGAD", "onRewardedVideoCompleted: ");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.d("TAG", "onRewardedVideoStarted: ");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.d("TAGAD", "onRewardedVideoAdOpened: ");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorcode) {
                Log.d("TAGAD", "onRewardedVideoAdFailedToLoad: ");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("TAG", "onRewardedVideoAdLoaded: ");
            }
        };

        rewardedAd.setRewardedVideoAdListener(rewardedAdListener);
        // Loading starts here; the listener above is already attached, so it sees the outcome of
        // this load.
        rewardedAd.loadAd(rewardedVideoAdId, adRequest);

    }


    //pick photo

    public void pickPhoto(int photoIndex) {
        try {
            // The slot index is the adapter position, so slot i reads entry i of "images".
            JSONArray jsonArray = this.pythonConfig.getJSONArray("images");
            JSONObject jSONObject = jsonArray.getJSONObject(photoIndex);
            // "w" and "h" are stored as strings in the template and parsed with Integer.valueOf,
            // so "720" becomes 720; a missing key is printed and the picker still opens.
            app.screenWidth = Integer.valueOf(jSONObject.getString("w"));
            app.screenHeight = Integer.valueOf(jSONObject.getString("h"));

        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        Intent launchIntent = new Intent(this , magiMagicSelectPhotosActivity.class);

        Intent galleryIntent = new Intent(launchIntent);

        // Request code 102 is matched in onActivityResult, which rebuilds both path lists from
        // app.pendingItems.
        startActivityForResult(galleryIntent, 102);
        // Resetting lets the next empty-slot check record a fresh first-empty index.
        firstEmptyIndex = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled; cancelled or other results skip both branches and the super
        // call.
        if (resultCode != RESULT_CANCELED) {
            if (resultCode == RESULT_OK) {
                // 201 is the song list opened from categoryText.
                if (requestCode == 201 && resultCode == RESULT_OK) {
                    String songPath = intent.getStringExtra("key");
                    this.categoryText.setText(songPath);
                    // The chosen song's path is the render's extra input (see renderVideo).
                    AppUtils.emptyText = songPath;
                    // The preview is paused once a song has been chosen.
                    this.exoPlayer.setPlayWhenReady(false);
                }
                // Both lists are cleared and refilled in the order of app.pendingItems, so the
                // slot count afterwards equals the number of picked items, not the template's
                // count.
                if (resultCode == RESULT_OK && requestCode == 102) {
                    imagePaths.clear();
                    selectedPaths.clear();

                    Iterator it = app.pendingItems.iterator();
                    while (it.hasNext()) {
                        PhotoItem photoItem = (PhotoItem) it.next();
                        imagePaths.add(photoItem.path);
                        selectedPaths.add(photoItem.path);
                    }

                    // The adapter now shares the selectedPaths object itself instead of slotPaths,
                    // so later changes to selectedPaths show after a notify.
                    photoAdapter.items = selectedPaths;
                    photoAdapter.notifyDataSetChanged();
                }
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.magimagic_activity_make);
        hostActivity = this;
        LinearLayout llBanner = (LinearLayout) findViewById(R.id.magillBanner);

        // Fills the magillBanner container with a banner through AdManager.
        AdManager.showAdmobBanner(mbitMakerMVActivity.this, llBanner);

        // Initialize Variables
        totalsText = (TextView) findViewById(R.id.txtTotals);
        this.categoryText = (TextView) findViewById(R.id.txtCatName);
        this.loaderLayout = (RelativeLayout) findViewById(R.id.rlLoader);
        app = magiMagicMyApplication.instance;
        // app is the application singleton shared with the photo picker; lastPath becomes the
        // preview source.
        videoUrl = app.lastPath;
        playerView = (PlayerView) findViewById(R.id.exoPlayer1);


        // Back Button
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Tapping the category text opens the song list with request code 201.
        this.categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mbitMakerMVActivity.this, mbitAllSongListActivity.class), 201);
            }
        });
        // The application context is passed so the rewarded ad setup does not hold this activity.
        initAds(getApplicationContext());

        // If any step below throws, the rest of the player setup is skipped without a trace and
        // onCreate carries on; onPause and onDestroy check exoPlayer for null.
        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // The player uses adaptive track selection fed by the bandwidth meter created just
            // above.
            exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(new AdaptiveTrackSelection.Factory())).setBandwidthMeter(bandwidthMeter).build();

            Uri videoURI = Uri.parse(videoUrl);

            // MediaPlayer.create returns null when the source cannot be opened; the duration then
            // stays 0 and the preview still plays. The duration comes from videoUri, not from
            // videoUrl. The player is only read, so it is released at once.
            MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), magiMagicPreviewActivity.videoUri);
            if (mediaPlayer != null) {
                videoDuration = mediaPlayer.getDuration();
                mediaPlayer.release();
            }

            // Media is read through an HTTP data source factory with the user agent
            // "exoplayer_video"; the URI is parsed from videoUrl.
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                    dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(videoURI));
            playerView.setPlayer(exoPlayer);
            // prepare must come before playback; play-when-ready then starts it as soon as enough
            // data is buffered.
            exoPlayer.prepare(mediaSource);
            exoPlayer.setPlayWhenReady(true);
            // Playback starts at 1 ms instead of 0.
            exoPlayer.seekTo(1L);

            Player.EventListener playerListener = new Player.EventListener() {
                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                    // Ending seeks back to 0 and resumes, so the preview loops; buffering shows
                    // the loader and ready hides it, while idle leaves it unchanged.
                    switch (playbackState) {
                        case Player.STATE_ENDED:
                            Log.i("EventListenerState", "Playback ended!");
                            exoPlayer.seekTo(0L);
                            exoPlayer.setPlayWhenReady(true);
                            break;
                        case Player.STATE_BUFFERING:
                            loaderLayout.setVisibility(View.VISIBLE);
                            break;
                        case Player.STATE_IDLE:
                            break;
                        case Player.STATE_READY:
                            loaderLayout.setVisibility(View.GONE);
                            break;

                    }

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Player.EventListener.super.onRepeatModeChanged(repeatMode);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.EventListener.super.onIsPlayingChanged(isPlaying);
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    Player.EventListener.super.onTimelineChanged(timeline, reason);
                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }
            };
            // The listener is attached after prepare, so state changes before this point are not
            // seen by it.
            exoPlayer.addListener(playerListener);


        } catch (Exception e) {
        }

        ImageView btnRender = (ImageView) findViewById(R.id.imgCreateVideo);
        // AppUtils runs a bounce animation on the render button to draw attention to it.
        AppUtils.startBounceAnimation(mbitMakerMVActivity.this, btnRender);

        // Inside this lambda, this is the activity, so the dialog listeners below receive the
        // activity, not the click listener.
        btnRender.setOnClickListener(v -> {
            Boolean allSelected = true;
            // Any "" entry blocks the render; e.g. three slots with the second unpicked give
            // firstEmptyIndex 1 and the toast.
            for (int i = 0; i < selectedPaths.size(); i++) {
                if ("".equals(selectedPaths.get(i))) {
                    if (firstEmptyIndex == null) {
                        firstEmptyIndex = i;
                    }
                    //mark all selected as false
                    allSelected = false;
                }
            }

            if (allSelected) {
                try {
                    watermarkDialog = new Dialog(mbitMakerMVActivity.this);
                    View contentView = getLayoutInflater().inflate(R.layout.actmagic_dialog_watermark, null);
                    watermarkDialog.setContentView(contentView);
                    // Not cancelable: the back key and outside touches leave the dialog open, so
                    // it closes only through code such as the yes/no handlers.
                    watermarkDialog.setCancelable(false);
                    LinearLayout adContainer = (LinearLayout) contentView.findViewById(R.id.llNative);
                    AdManager.showAdmobBanner(mbitMakerMVActivity.this, adContainer);
                    TextView yesButton = (TextView) contentView.findViewById(R.id.imgyes);
                    TextView noButton = (TextView) contentView.findViewById(R.id.imgno);

                    // Yes and no each get a listener object that holds the activity.
                    yesButton.setOnClickListener(new YesClickListener(this));

                    noButton.setOnClickListener(new NoClickListener(this));


                    // A transparent background and MATCH_PARENT size make the layout fill the
                    // screen. Clearing FLAG_DIM_BEHIND removes the dim behind it.
                    watermarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    watermarkDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    watermarkDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                    // layoutInDisplayCutoutMode exists only from API 28. No layout limits and the
                    // short-edges mode let the dialog draw into a cutout area.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        watermarkDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        watermarkDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    }

                    try {
                        watermarkDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    } catch (Exception eContext) {
                        eContext.printStackTrace();
                    }

                    watermarkDialog.setCancelable(false);
                    watermarkDialog.setCanceledOnTouchOutside(false);

                    // The isShowing guard avoids showing the same dialog twice.
                    if (!watermarkDialog.isShowing()) {
                        watermarkDialog.show();
                    }
                } catch (Exception eContext) {
                    eContext.printStackTrace();
                }
                useSingleWatermark = useSingleWatermark;
                // The dismiss listener is attached after show and reacts to whichever way the
                // dialog is closed.
                watermarkDialog.setOnDismissListener(new DismissListener(this));
            } else {
                Toast.makeText(getApplicationContext(), "Please Select All Image First!", Toast.LENGTH_LONG).show();
            }
        });

// Creating audio file

        try {
            // mkdirs creates the temp audio folder and any missing parents; it does nothing if
            // they exist.
            AppUtils.tempAudioDir.mkdirs();
            File tempFile = new File(AppUtils.tempAudioDir, "temp.mp3");
            // An earlier temp.mp3 is deleted so the copy below always starts from an empty file.
            if (tempFile.exists()) {
                AppUtils.deleteRecursively(tempFile);
            }
            InputStream in = getResources().openRawResource(R.raw.mytune);
            FileOutputStream out = new FileOutputStream(tempFile);
            byte[] buff = new byte[1024];
            // Copies the mytune raw resource in 1024-byte chunks; read returns -1 at the end of
            // the stream, so a 2500-byte resource is written as 1024, 1024 and 452 bytes.
            while (true) {
                int read = in.read(buff);
                if (read <= 0) {
                    break;
                }
                out.write(buff, 0, read);
            }
            in.close();
            out.close();
            tempFile.getAbsolutePath();
            // Reached only when the copy finished without an exception.
            app.isSelectionMode = false;
        } catch (Exception unused) {
        }
        // Template loading runs in the background; the slots appear in
        // LoadPhotosTask.onPostExecute.
        new LoadPhotosTask(this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Sticky immersive mode hides the navigation bar; it is reapplied on every resume
            // because the system can reveal the bars again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception ed) {
            ed.printStackTrace();
        }
        // Starts the pending-task loop each time the activity resumes.
        mainHandler.postDelayed(pendingTaskRunner, 250L);

        try {
            // Set by the selection activity; resetting it at once means the lists are rebuilt only
            // once per finished selection.
            if (magiMagicSelectPhotosActivity.doneSelected) {
                magiMagicSelectPhotosActivity.doneSelected = false;
                imagePaths.clear();
                selectedPaths.clear();
                Iterator it = app.pendingItems.iterator();
                while (it.hasNext()) {
                    PhotoItem photoItem = (PhotoItem) it.next();
                    imagePaths.add(photoItem.path);
                    selectedPaths.add(photoItem.path);
                }

                // Points the adapter at the rebuilt selectedPaths, the same as the request-102
                // branch of onActivityResult.
                photoAdapter.items = selectedPaths;
                photoAdapter.notifyDataSetChanged();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        Log.d("BackGround", "Video Tab Activated");
        // Registers a LogCallback for mobile-ffmpeg statistics; it is registered again on every
        // resume.
        Config.enableStatisticsCallback(new LogCallback(this));
    }

    /*
     *
     * Rendering Video
     *
     * */
    public void renderVideo() {
        // Collects the FFmpeg arguments in command-line order: per-image inputs, static inputs,
        // the watermark input, the optional song input, the option groups "m", "r" or "i", "n",
        // "g", "c", "o", "d", "s", then fixed encoding flags and the output path.
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = this.pythonConfig.getJSONArray("images");
            /*Image python commands*/
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i2);
                JSONArray jSONArray2 = jSONObject.getJSONArray("prefix");
                if (jSONArray2.length() > 0) {
                    for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                        arrayList.add(jSONArray2.getString(i3));
                    }
                }

                // imagePaths must hold at least one entry per element of "images". A shorter list
                // throws here, and no render starts.
                arrayList.add(imagePaths.get(i2));

                JSONArray jSONArray3 = jSONObject.getJSONArray("postfix");
                if (jSONArray3.length() > 0) {
                    for (int i4 = 0; i4 < jSONArray3.length(); i4++) {
                        arrayList.add(jSONArray3.getString(i4));
                    }
                }
            }
            // Static inputs are files in the template folder: name "mask.mp4" becomes app.fileName
            // + separator + "mask.mp4".
            JSONArray jSONArray4 = this.pythonConfig.getJSONArray("static_inputs");
            for (int i5 = 0; i5 < jSONArray4.length(); i5++) {
                JSONObject jSONObject2 = jSONArray4.getJSONObject(i5);
                JSONArray jSONArray5 = jSONObject2.getJSONArray("prefix");
                if (jSONArray5.length() > 0) {
                    for (int i6 = 0; i6 < jSONArray5.length(); i6++) {
                        arrayList.add(jSONArray5.getString(i6));
                    }
                }
                StringBuilder sb4 = new StringBuilder();
                sb4.append("" + app.fileName);
                sb4.append(File.separator);
                sb4.append(jSONObject2.getString("name"));
                System.out.println("jSONObject2= " + sb4.toString());
                arrayList.add(sb4.toString());

                JSONArray jSONArray6 = jSONObject2.getJSONArray("postfix");
                if (jSONArray6.length() > 0) {
                    for (int i7 = 0; i7 < jSONArray6.length(); i7++) {
                        arrayList.add(jSONArray6.getString(i7));
                    }
                }
            }
            String str8;
            // getZipDirectory ends with a separator, so the watermark resource name is appended
            // directly to form the file path.
            if (useSingleWatermark) {
                arrayList.add("-i");
                StringBuilder sb5 = new StringBuilder();
                sb5.append(getZipDirectory(this));
                sb5.append(getString(R.string.watermark_image));
                str8 = sb5.toString();
            } else {
                arrayList.add("-i");
                StringBuilder sb6 = new StringBuilder();
                sb6.append(getZipDirectory(this));
                sb6.append(getString(R.string.watermark_images));
                str8 = sb6.toString();
            }
            arrayList.add(str8);


            // AppUtils.emptyText holds the song path set in onActivityResult; a non-empty value
            // adds it as one more input.
            if (!AppUtils.emptyText.equals("")) {
                arrayList.add("-i");
                arrayList.add(AppUtils.emptyText);
            }
            JSONArray jSONArray7 = this.pythonConfig.getJSONArray("m");
            if (jSONArray7.length() > 0) {
                for (int i9 = 0; i9 < jSONArray7.length(); i9++) {
                    // Template tokens in "m" are expanded by fixPythonTokens before use.
                    arrayList.add(fixPythonTokens(jSONArray7.getString(i9)));
                }
            }

            // Exactly one of "r" (no song) or "i" (song chosen) is added, both expanded by
            // fixPythonTokensAlt.
            if (AppUtils.emptyText.equals("")) {
                JSONArray jSONArray8 = this.pythonConfig.getJSONArray("r");
                if (jSONArray8.length() != 0) {
                    for (int i10 = 0; i10 < jSONArray8.length(); i10++) {
                        arrayList.add(fixPythonTokensAlt(jSONArray8.getString(i10)));
                    }
                }

            } else {
                JSONArray jSONArray9 = this.pythonConfig.getJSONArray("i");
                if (jSONArray9.length() != 0) {
                    for (int i11 = 0; i11 < jSONArray9.length(); i11++) {
                        arrayList.add(fixPythonTokensAlt(jSONArray9.getString(i11)));
                    }
                }
            }


            JSONArray jSONArray10 = this.pythonConfig.getJSONArray("n");
            if (jSONArray10.length() != 0) {
                for (int i12 = 0; i12 < jSONArray10.length(); i12++) {
                    arrayList.add(fixPythonTokens(jSONArray10.getString(i12)));
                }
            }
            JSONArray jSONArray11 = this.pythonConfig.getJSONArray("g");
            if (jSONArray11.length() != 0) {
                for (int i13 = 0; i13 < jSONArray11.length(); i13++) {
                    arrayList.add(fixPythonTokens(jSONArray11.getString(i13)));
                }
            }
            JSONArray jSONArray12 = this.pythonConfig.getJSONArray("c");
            if (jSONArray12.length() != 0) {
                for (int i14 = 0; i14 < jSONArray12.length(); i14++) {
                    arrayList.add(fixPythonTokens(jSONArray12.getString(i14)));
                }
            }
            // The "o" group is used only when a song was added as an input.
            if (!AppUtils.emptyText.equals("")) {
                JSONArray jSONArray13 = this.pythonConfig.getJSONArray("o");
                if (jSONArray13.length() != 0) {
                    for (int i15 = 0; i15 < jSONArray13.length(); i15++) {
                        arrayList.add(fixPythonTokens(jSONArray13.getString(i15)));
                    }
                }
            }


            JSONArray jSONArray14 = this.pythonConfig.getJSONArray("d");
            if (jSONArray14.length() != 0) {
                for (int i16 = 0; i16 < jSONArray14.length(); i16++) {
                    arrayList.add(fixPythonTokens(jSONArray14.getString(i16)));
                }
            }
            JSONArray jSONArray15 = this.pythonConfig.getJSONArray("s");
            if (jSONArray15.length() != 0) {
                for (int i17 = 0; i17 < jSONArray15.length(); i17++) {
                    arrayList.add(fixPythonTokens(jSONArray15.getString(i17)));
                }
            }

            // Without a song, the audio streams are copied unchanged.
            if (AppUtils.emptyText.equals("")) {
                arrayList.add("-c:a");
                arrayList.add("copy");
            }


            // Fixed encoding flags: a global header, video quality scale 3 and a 5000k bitrate.
            arrayList.add("-flags");
            arrayList.add("+global_header");
            arrayList.add("-qscale:v");
            arrayList.add("3");
            arrayList.add("-b");
            arrayList.add("5000k");
            // The output path goes last, after every input and option.
            arrayList.add(this.outputPath);

        } catch (Exception e) {
            // Any missing key or index in pythonConfig lands here.
            Log.d("BackGround errorr ", e.getMessage());
            e.printStackTrace();
            // A cut-short command would render without its output path: nothing is started.
            Toast.makeText(getApplicationContext(), "Can not make video", Toast.LENGTH_SHORT).show();
            return;
        }
        // FFmpeg.executeAsync takes the arguments as a String array, without the program name.
        String[] strArr = new String[arrayList.size()];
        arrayList.toArray(strArr);

        try {
            final String localPath = this.outputPath;

            try {
                // Statistics are reset so the new execution does not start with figures from an
                // earlier one.
                this.lastStatistics = null;
                Config.resetStatistics();

                // executeAsync returns an execution id at once; completion is reported to
                // ExecuteCallback, which receives the output path captured in localPath.
                long execAsync = FFmpeg.executeAsync(strArr, new ExecuteCallback(this, localPath));
                Log.d("BackGround", String.format("Async FFmpeg process started with executionId %d.", Long.valueOf(execAsync)));
            } catch (Exception e) {
                Log.e("BackGround", e.toString());
            }
        } catch (Exception e2) {
            Log.d("Background", e2.getMessage());
        }

        // progressText keeps the dialog's percentage label, which starts at "0%".
        progressDialog = new Dialog(this);
        View contentView = getLayoutInflater().inflate(R.layout.magimagic_dialog_createvideo, null);
        progressDialog.setContentView(contentView);
        this.progressText = (TextView) contentView.findViewById(R.id.txtProgress);
        TextView txtWait = (TextView) contentView.findViewById(R.id.txtWait);
        this.progressText.setText("0%");
        LinearLayout adContainer = (LinearLayout) contentView.findViewById(R.id.magillBanner);

        // An ad from AdManager fills the dialog's magillBanner container while the render runs.
        AdManager.loadFbNativeAd(this, adContainer);

        AppUtils.releaseResources();

        // Same full-screen, undimmed, cutout-aware window setup as the watermark dialog.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            progressDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        try {
            progressDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress dialog cannot be dismissed by the back key or outside touches.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    /**
     * An exception while building the path or rendering is printed and not passed on.
     */
    public void startRender() {
        try {
            // The video lands in AppUtils.videoDir under a timestamped name.
            outputPath = new File(AppUtils.videoDir, createVideoFileName()).getAbsolutePath();
            this.renderVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "video_" + year_month_day_hour_minute_second + ".mp4", with the month as an
     * abbreviation.
     */
    public final String createVideoFileName() {
        StringBuilder sb = new StringBuilder();
        sb.append("video_");
        // Locale.ENGLISH keeps the month abbreviation the same on every device; two renders
        // started within the same second get the same name.
        sb.append(new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()));
        sb.append(".mp4");
        return sb.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's decoders and threads; the null check covers a failed player
        // setup.
        if (exoPlayer != null) {
            exoPlayer.release();

        }
        if (rewardedAd != null) {
            rewardedAd.destroy(this);
        }
        // removeCallbacks drops every pending post of the runner, ending the loop started in
        // onResume.
        mainHandler.removeCallbacks(pendingTaskRunner);

    }

    @Override
    public void onPause() {
        // Only pauses the preview; the player is released in onDestroy.
        super.onPause();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }


    /*
     *
     *
     * Loading the template config and preparing empty photo slots
     *
     * */
    public class LoadPhotosTask extends AsyncTask {
        /**
         * The activity that started the task; the task also reaches the same fields directly
         * through the enclosing instance.
         */
        public final mbitMakerMVActivity owner;

        public LoadPhotosTask(mbitMakerMVActivity activity) {
            this.owner = activity;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object... objArr) {
            try {
                String.valueOf(owner.app.fileName);
                // Reads "<fileName>/python.json"; readFileText returns "" on failure, JSONObject
                // then throws, and pythonConfig keeps its earlier value.
                pythonConfig = new JSONObject(readFileText(owner.app.fileName + "/python.json"));
                String configText = "" + owner.pythonConfig;
                StringBuilder sb = new StringBuilder();
                sb.append("jsonObject");
                sb.append(configText);
                System.out.println(sb.toString());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // Element 1 of "d" is token-expanded and parsed as an integer: "15" gives
                // pythonDuration 15, while a one-element array or a non-numeric value throws and
                // is ignored.
                JSONArray jSONArray = pythonConfig.getJSONArray("d");
                if (jSONArray.length() > 0) {
                    pythonDuration = Integer.valueOf(owner.replaceFilterTokens(jSONArray.getString(1))).intValue();
                }
            } catch (Exception unused) {
            }
            // app.defaultSpan decides how many slots the template has.
            for (int i4 = 0; i4 < app.defaultSpan; i4++) {
                imagePaths.add("");
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            int i2 = 0;
            // One empty slot per imagePaths entry; with defaultSpan 5 the strip shows 5 empty
            // slots and the text "This requires 5 images".
            for (int i3 = 0; i3 < owner.imagePaths.size(); i3++) {
                owner.slotPaths.add("");
            }
            photoRecycler = (RecyclerView) findViewById(R.id.recyclePhotos);
            // The slot strip scrolls horizontally.
            photoRecycler.setLayoutManager(new LinearLayoutManager(mbitMakerMVActivity.this, LinearLayoutManager.HORIZONTAL, false));
            photoAdapter = new PhotoAdapter(mbitMakerMVActivity.this, slotPaths);
            photoRecycler.setAdapter(photoAdapter);
            totalsText.setText("This requires " + slotPaths.size() + " images");

            // selectedPaths gets the same count of "" entries, so the render checks fail until
            // picks replace them.
            while (i2 < owner.imagePaths.size()) {
                selectedPaths.add("");
                i2++;
            }
        }
    }


    /**
     * Reads a whole text file, used for the template's python.json.
     */
    public static String readFileText(String str) {
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(str));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Lines are joined with no separator, so line breaks are dropped from the result.
                sb.append(readLine);
            }
            fileInputStream.close();
            return sb.toString();
        } catch (Throwable th2) {
            // Any Throwable, including a missing file, is logged and turned into an empty string.
            Log.e("FileException>>>>", Log.getStackTraceString(th2));
            return "";
        }
    }

    /*
     *
     * Replacing Python tokens to python command
     *
     * */

    public final String fixPythonTokens(String str) {
        // Expands five template tokens into FFmpeg filter names, e.g. "[a]{pythono}[b]" becomes
        // "[a]overlay[b]"; text without tokens is returned unchanged.
        return str.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay").replace("{pythonz}", "zoom").replace("{pythonf}", "fade");
    }

    /**
     * Returns the zip_directory folder under the app's files directory, creating it when missing.
     */
    public String getZipDirectory(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getAbsolutePath());
        sb.append(File.separator);
        sb.append(context.getResources().getString(R.string.zip_directory));
        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(file.getAbsolutePath());
        sb2.append(File.separator);
        // The trailing separator lets callers append a file name directly, as renderVideo does for
        // the watermark.
        return sb2.toString();
    }

    /*
     *
     * Replacing Python tokens to python command
     *
     * */

    public final String fixPythonTokensAlt(String str) {
        // Performs the same five replacements as fixPythonTokens; renderVideo uses it for the "r"
        // and "i" groups.
        return str.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay").replace("{pythonz}", "zoom").replace("{pythonf}", "fade");
    }

    /**
     * The same five replacements plus eight more, thirteen in all, e.g. "{syscon}" becomes
     * "concat" and "{dashcode}" becomes "-map"; LoadPhotosTask uses it on the "d" duration value.
     */
    public String replaceFilterTokens(String str) {
        return str.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge")
                .replace("{pythono}", "overlay").replace("{pythonz}", "zoom").replace("{pythonf}", "fade")
                .replace("{system}", "-filter_complex").replace("{systembeta}", "alphamerge")
                .replace("{sarlog}", "setsar").replace("{alphaversion}", "zoompan").replace("{scancode}", "fade")
                .replace("{syscon}", "concat").replace("{logdash}", "overlay").replace("{dashcode}", "-map");
    }

    public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The list shown, replaced as a whole by the activity after photos are picked.
         */
        public ArrayList items = new ArrayList();

        public PhotoAdapter(Context context, ArrayList arrayList) {
            this.items = arrayList;
        }

        /**
         * Holds the thumbnail, number label and card of one slot.
         */
        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView numberText;
            public CardView selectCard;

            public PhotoViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.selectImg);
                this.numberText = (TextView) view.findViewById(R.id.txtNumber);
                this.selectCard = (CardView) view.findViewById(R.id.cvselectImg);
            }
        }

        // item count
        @Override
        public int getItemCount() {
            // A null list counts as zero slots.
            ArrayList arrayList = this.items;
            if (arrayList != null) {
                return arrayList.size();
            }
            return 0;
        }

        // creates the view holder
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.magic_choose_photo_item, viewGroup, false));
        }

        // binds the photo at the given position
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // "" marks an empty slot and hides the thumbnail and card; otherwise the file is
            // decoded at full size with default options.
            if (!((String) this.items.get(position)).equals("")) {
                ((PhotoViewHolder) holder).thumbnail.setImageBitmap(BitmapFactory.decodeFile((String) this.items.get(position), new BitmapFactory.Options()));
                ((PhotoViewHolder) holder).thumbnail.setVisibility(View.VISIBLE);
                ((PhotoViewHolder) holder).selectCard.setVisibility(View.VISIBLE);
            } else {
                ((PhotoViewHolder) holder).thumbnail.setVisibility(View.GONE);
                ((PhotoViewHolder) holder).selectCard.setVisibility(View.GONE);
            }
            ((PhotoViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the shared selection state and reloads the gallery before opening the
                    // picker for this slot. position is the one at bind time.
                    try {
                        app.selectedItems.clear();
                        app.galleryByBucket = null;
                        app.pendingItems.clear();
                        System.gc();
                        app.loadGalleryImages();
                        // The bound position becomes the index into the template's "images" array
                        // inside pickPhoto.
                        pickPhoto(position);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            });
        }
    }
}
