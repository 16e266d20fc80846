/*
 * Builds a video from a template: a background task parses a JSON template from the app's folder
 * and creates one empty photo slot per template span, and the user fills the slots through a
 * separate picker activity. When every slot has a path, an FFmpeg argument array is assembled from
 * the template and the chosen photos and run asynchronously behind a full-screen progress dialog.
 * Meanwhile an ExoPlayer loops a preview of basePath. The parsed template (systemLog) and the path
 * lists are shared state: the template must be loaded before a slot is picked or a render starts,
 * picker results are picked up in onResume, and startRender must set outputPath before
 * buildCommand reads it.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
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

import app.AdManager;
import app.AppUtils;
import app.media.SystemDialogWatcher;
import app.media.SystemKeyListener;
import app.model.PhotoItem;
import app.songs.ui.FfmpegConfigCallback;
import app.songs.ui.FfmpegExecuteCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import talvano.magiMagicMyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class magiMagicMakerActivity extends BaseActivity {

    public TextView titleText;
    public TextView totalsText;
    public RecyclerView recyclerView;
    public RelativeLayout loaderLayout;
    public PhotoAdapter photoAdapter;

    public PlayerView playerView;
    public SimpleExoPlayer player;
    public magiMagicMyApplication app;

    /**
     * Starts as the adapter's list, holding one empty string per slot once LoadLogTask finishes.
     */
    public ArrayList photoPaths = new ArrayList();
    /**
     * Per-slot chosen paths, where an empty string marks an unfilled slot; the create button
     * refuses to render while any entry is empty.
     */
    public ArrayList selectedPaths = new ArrayList();
    /**
     * Paths fed to FFmpeg, indexed in step with the template's "images" array, so it needs at
     * least as many entries as that array has.
     */
    public ArrayList imagePaths = new ArrayList();
    /**
     * Set by the create button to the index of the first empty slot found, and cleared to null
     * each time the picker is opened.
     */
    public Integer firstEmptySlot;
    public String basePath = "";
    /**
     * A copy of the bundled raw audio, which buildCommand adds as an extra input only when
     * app.isSelectionMode is true.
     */
    public File tempMusicFile;
    /**
     * Parsed template, null until LoadLogTask succeeds; buildCommand reads its "images",
     * "initial_inputs", "a", "b", "c" and "d" keys.
     */
    public JSONObject systemLog;
    /**
     * Cleared before each FFmpeg run so no statistics carry over from an earlier render.
     */
    public Statistics lastStatistics;

    public String outputPath;
    public Dialog progressDialog;
    public TextView progressText;
    /**
     * Preview length in milliseconds from MediaPlayer, left at 0 if the source cannot be opened.
     */
    public int videoDuration;
    /**
     * Taken from element 1 of the template's "d" array after token expansion, for example "150"
     * becomes 150.
     */
    public int totalFrames;
    public static int sessionCount;
    public Activity activity;
    public SystemDialogWatcher watcher;
    public static CardView videoCardView;


    /**
     * Work handed in from any thread is run on the handler's thread by queueDrainer; the
     * concurrent queue lets producers offer while the drainer polls.
     */
    public static final Queue<Callable<Object>> callQueue = new ConcurrentLinkedQueue<Callable<Object>>();
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that initializes this
     * class.
     */
    public static final Handler mainHandler = new Handler();


    //I am going to run this every 250 milliseconds.
    public static final Runnable queueDrainer = new Runnable() {
        @Override
        public void run() {
            Callable<Object> task;
            do {
                task = callQueue.poll();
                if (task != null) {
                    try {
                        task.call();
                    } catch (Exception ignore) {
                    }
                }
            } while (task != null);
            mainHandler.postDelayed(this, 250);
        }
    };
    /**
     * Reads and parses the template off the main thread, then builds the slot list on the main
     * thread in onPostExecute.
     */
    public class LoadLogTask extends AsyncTask {
        public final magiMagicMakerActivity activity;

        public LoadLogTask(magiMagicMakerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // readFile returns an empty string on failure, and parsing that throws; the catch
                // then leaves systemLog as it was, which is null on a first load.
                JSONObject jsonObject = new JSONObject(readFile(activity.app.fileName + "/system_log.json"));
                systemLog = jsonObject;
                String str2 = "jsonObject" + jsonObject;
                System.out.println(str2);
            } catch (Throwable th) {
            }
            try {
                // If parsing failed, systemLog is null here and the exception is caught, so
                // totalFrames stays unchanged. A "d" array with a single element also throws at
                // index 1 and is caught the same way.
                JSONArray asJsonArray = systemLog.getJSONArray("d");
                if (asJsonArray.length() > 0) {
                    activity.totalFrames = Integer.valueOf(activity.replaceTokens(asJsonArray.getString(1))).intValue();
                }
            } catch (Exception e) {
            }
            // Adds app.defaultSpan empty strings, one per slot; for example a span of 5 gives five
            // empty entries.
            int slot = 0;
            while (slot < activity.app.defaultSpan) {
                imagePaths.add("");
                slot++;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the main thread, so it can touch views. Each empty imagePaths entry becomes
            // an empty card, and with five slots the totals read "This requires 5 images".
            for (int i = 0; i < activity.imagePaths.size(); i++) {
                activity.photoPaths.add("");
            }
            recyclerView = findViewById(R.id.recyclePhotos);
            recyclerView.setLayoutManager(new LinearLayoutManager(magiMagicMakerActivity.this, LinearLayoutManager.HORIZONTAL, false));
            photoAdapter = new PhotoAdapter(magiMagicMakerActivity.this, photoPaths);
            recyclerView.setAdapter(photoAdapter);
            totalsText.setText("This requires " + photoPaths.size() + " images");
            // Matching empty entries make the create button reject a render until the picker
            // supplies real paths.
            for (int i = 0; i < activity.imagePaths.size(); i++) {
                selectedPaths.add("");
            }
        }
    }


    /**
     * Shows one card per path, decoding a picture for a non-empty path and hiding the card for an
     * empty one.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList photos = new ArrayList();

        public PhotoAdapter(Context context, ArrayList arrayList) {
            // Keeps the caller's list reference, so entries added later to photoPaths show up
            // after a notify.
            photos = arrayList;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int visible;
            // A non-empty entry is decoded from disk at full size with default options on every
            // bind.
            if (!photos.get(position).equals("")) {
                ((PhotoViewHolder) holder).selectImage.setImageBitmap(BitmapFactory.decodeFile((String) photos.get(position), new BitmapFactory.Options()));
                ((PhotoViewHolder) holder).selectImage.setVisibility(View.VISIBLE);
                visible = View.VISIBLE;
            } else {
                ((PhotoViewHolder) holder).selectImage.setVisibility(View.GONE);
                visible = View.GONE;
            }
            ((PhotoViewHolder) holder).selectCard.setVisibility(visible);
            ((PhotoViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AppUtils.startBounceAnimation(magiMagicMakerActivity.this, v);
                        app.selectedItems.clear();
                        app.galleryByBucket = null;
                        app.pendingItems.clear();
                        System.gc();
                        app.loadGalleryImages();
                        pickPhotoAt(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards against onResume or the constructor leaving the list null, which shows no
            // items.
            if (photos != null) {
                return photos.size();
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.magic_choose_photo_item, parent, false));
        }


        /**
         * Only selectImage, selectCard and the item view itself are used by the adapter's bind
         * code.
         */
        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public ImageView selectImage;
            public CardView selectCard;
            public FrameLayout selectFrame;
            public TextView numberText;
            public ImageView thumbImage;

            public PhotoViewHolder(View itemView) {
                super(itemView);

                selectImage = (ImageView) itemView.findViewById(R.id.selectImg);
                selectCard = (CardView) itemView.findViewById(R.id.cvselectImg);
                selectFrame = (FrameLayout) itemView.findViewById(R.id.frameSelect);
                numberText = (TextView) itemView.findViewById(R.id.txtNumber);
                thumbImage = (ImageView) itemView.findViewById(R.id.imgSelectThumb);
            }
        }
    }


    /**
     * Sets outputPath before buildCommand, because buildCommand appends it as the final FFmpeg
     * argument and runFfmpeg hands it to the completion callback. Any exception is only printed,
     * so a failed start shows no dialog.
     */
    public static void startRender(magiMagicMakerActivity activity) {
        try {
            File appDir = AppUtils.appDir;
            activity.outputPath = new File(appDir, activity.generateOutputName()).getAbsolutePath();
            activity.buildCommand();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                Log.d("FFMPEG START", "EXception no controlada : " + e2);
            }
        }
    }

    public void pickPhotoAt(int slot) {

        try {
            // Copies the template's width and height for this slot into the app before the picker
            // opens. If the JSON lookup fails, the picker still opens with the values already
            // stored there.
            JSONObject jSONObject = systemLog.getJSONArray("images").getJSONObject(slot);
            app.screenWidth = Integer.valueOf(jSONObject.getString("w"));
            app.screenHeight = Integer.valueOf(jSONObject.getString("h"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request code 102 is not handled in onActivityResult; the picker's choices come back
        // through the static doneSelected flag and app.pendingItems, which onResume reads.
        startActivityForResult(new Intent(new Intent(this, magiMagicSelectPhotosActivity.class)), 102);
        firstEmptySlot = null;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onBackPressed() {
        // Back goes to the preview screen and closes this one instead of simply returning.
        startActivity(new Intent(this, magiMagicPreviewActivity.class));
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magimagic_activity_make);

        activity = this;
        AdManager.loadFbBannerAd(this, (LinearLayout) findViewById(R.id.magillBanner));
        videoCardView = (CardView) findViewById(R.id.videoCardViews);
        totalsText = (TextView) findViewById(R.id.txtTotals);
        titleText = (TextView) findViewById(R.id.txtCatName);
        loaderLayout = (RelativeLayout) findViewById(R.id.rlLoader);

        titleText.setBackground(null);
        titleText.setText("Make Video");
        // Uses the application singleton; turning isSelectionMode off here means the bundled music
        // is left out of the command unless something sets the flag again before a render.
        app = magiMagicMyApplication.instance;
        app.isSelectionMode = false;

        basePath = app.lastPath;


        playerView = (PlayerView) findViewById(R.id.exoPlayer1);

        //Clear Cache
        try {
            // Clears cached files from earlier sessions before a new one starts.
            AppUtils.clearCache();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

//Start SystemDialogWatcher

        watcher = new SystemDialogWatcher(this);
        watcher.listener = new SystemKeyListener() {
            @Override
            public void onHomeKey() {
                finish();
            }

            @Override
            public void onRecentApps() {
                Log.e("StatusActivity", "onHomeLongPressed");
            }
        };
        watcher.receiver = watcher.new DialogReceiver();
        watcher.context.registerReceiver(watcher.receiver, watcher.filter);


        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startBounceAnimation(magiMagicMakerActivity.this, v);
                finish();
            }
        });


        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            SimpleExoPlayer simplePlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(new AdaptiveTrackSelection.Factory())).setBandwidthMeter(bandwidthMeter).build();
            player = simplePlayer;
            // The preview plays basePath, which was copied from app.lastPath.
            Uri uri = Uri.parse(basePath);
            // The duration comes from the preview activity's videoUri, not from basePath.
            // MediaPlayer.create returns null when it cannot open the source; the duration then
            // stays 0 and the preview still plays. The player is only read, so it is released.
            MediaPlayer durationPlayer = MediaPlayer.create(getApplicationContext(), magiMagicPreviewActivity.videoUri);
            if (durationPlayer != null) {
                videoDuration = durationPlayer.getDuration();
                durationPlayer.release();
            }
            // Wraps the URI in a progressive (non-adaptive) source read through an HTTP data
            // source factory.
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory("exoplayer_video"), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
            playerView.setPlayer(simplePlayer);
            simplePlayer.prepare(mediaSource);
            simplePlayer.setPlayWhenReady(true);
            // Starts preview playback from 1 ms rather than from 0.
            simplePlayer.seekTo(1L);
            SimpleExoPlayer currentPlayer = player;

            // Only onPlayerStateChanged does work; every other callback is empty or defers to the
            // interface default.
            Player.EventListener eventListener = new Player.EventListener() {
                @Override
                public void onPlaybackParametersChanged(PlaybackParameters parameters) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    Player.EventListener.super.onTimelineChanged(timeline, reason);
                }

                @Override
                public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {
                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                    // Buffering shows the loader and ready hides it. Ended, logged as playback
                    // ended, seeks back to 0 and plays again, so the preview loops.
                    if (playbackState == Player.STATE_BUFFERING) {
                        loaderLayout.setVisibility(View.VISIBLE);
                    } else if (playbackState == Player.STATE_READY) {
                        loaderLayout.setVisibility(View.GONE);
                    } else if (playbackState == Player.STATE_ENDED) {
                        Log.i("EventListenerState", "Playback ended!");
                        magiMagicMakerActivity.this.player.seekTo(0L);
                        magiMagicMakerActivity.this.player.setPlayWhenReady(true);
                    }
                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Player.EventListener.super.onRepeatModeChanged(repeatMode);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.EventListener.super.onIsPlayingChanged(isPlaying);
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int reason) {

                }
            };

            currentPlayer.addListener(eventListener);

        } catch (Exception e) {

        }

        // The create button bounces once when the screen opens, and again on each tap.
        final ImageView createVideo = (ImageView) findViewById(R.id.imgCreateVideo);
        AppUtils.startBounceAnimation(this, createVideo);
        createVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    AppUtils.startBounceAnimation(magiMagicMakerActivity.this, createVideo);
                    // Checks every slot. For selectedPaths ["a", "", "b"], firstEmptySlot becomes
                    // 1, allReady becomes false, and a toast is shown instead of a render.
                    Boolean allReady = true;
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        if ("".equals(selectedPaths.get(i))) {
                            if (firstEmptySlot == null)
                                firstEmptySlot = i;
                            allReady = false;
                        }
                    }
                    if (allReady) {

                        try {
                            startRender(magiMagicMakerActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select All Image First!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // Copies the raw resource in 1 KB chunks until read returns no bytes. The old file is
        // deleted first so the copy starts fresh. Any failure is swallowed, and the file may then
        // be missing.
        try {
            // Copy background audio to storage
            AppUtils.tempAudioDir.mkdirs();
            tempMusicFile = new File(AppUtils.tempAudioDir, "temp.mp3");
            if (tempMusicFile.exists())
                AppUtils.deleteRecursively(tempMusicFile);

            InputStream in = getResources().openRawResource(R.raw.mytune);
            FileOutputStream out = new FileOutputStream(tempMusicFile);

            byte[] buff = new byte[1024];
            int read = 0;
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
            in.close();
            out.close();
            tempMusicFile.getAbsolutePath();
            app.isSelectionMode = false;

        } catch (Exception exp) {

        }

        // Started last, after totalsText and the other views are bound, because onPostExecute
        // writes to them.
        new LoadLogTask(this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();


        try {
            // Hides the navigation bar again each time the screen returns, since immersive mode
            // can be lost while the activity is away.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Starts the queue drainer's 250 ms loop on each resume.
            mainHandler.postDelayed(queueDrainer, 250);
            // The static flag is reset before it is consumed, so one picker result is applied only
            // once. Both lists are rebuilt in pick order from app.pendingItems, and the adapter is
            // pointed at selectedPaths.
            if (magiMagicSelectPhotosActivity.doneSelected) {
                magiMagicSelectPhotosActivity.doneSelected = false;

                imagePaths.clear();
                selectedPaths.clear();
                for (PhotoItem photoItem : (ArrayList<PhotoItem>) app.pendingItems) {
                    imagePaths.add(photoItem.path);
                    selectedPaths.add(photoItem.path);
                }

                photoAdapter.photos = selectedPaths;
                photoAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.d("BackGround", "Video Tab Activated");

        // Registers the FFmpeg statistics callback for this activity again on every resume.
        Config.enableStatisticsCallback(new FfmpegConfigCallback(this));
    }

    /**
     * Builds the arguments in a fixed order. First, for each image, come its prefix tokens, then
     * imagePaths at the same index, then its postfix tokens. Next, for each initial input, come
     * its prefix, then app.fileName joined with its name, then its postfix. After that come the
     * optional music input, then arrays a, b, c and d, and finally the bitrate and output path.
     * Only a to d go through replaceTokens.
     */
    public void buildCommand() {
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = systemLog.getJSONArray("images");
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i2);
                JSONArray jSONArray2 = jSONObject.getJSONArray("prefix");
                if (jSONArray2.length() > 0) {
                    for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                        arrayList.add(jSONArray2.getString(i3));
                    }
                }
                // An image entry with prefix ["-i"] and an empty postfix contributes "-i" followed
                // by the photo path at that index. Fewer photos than template images throws here,
                // and the catch skips the render.
                arrayList.add(imagePaths.get(i2));
                JSONArray jSONArray3 = jSONObject.getJSONArray("postfix");
                if (jSONArray3.length() > 0) {
                    for (int i4 = 0; i4 < jSONArray3.length(); i4++) {
                        arrayList.add(jSONArray3.getString(i4));
                    }
                }
            }
            JSONArray jSONArray4 = systemLog.getJSONArray("initial_inputs");
            for (int i5 = 0; i5 < jSONArray4.length(); i5++) {
                JSONObject jSONObject2 = jSONArray4.getJSONObject(i5);
                JSONArray jSONArray5 = jSONObject2.getJSONArray("prefix");
                if (jSONArray5.length() > 0) {
                    for (int i6 = 0; i6 < jSONArray5.length(); i6++) {
                        arrayList.add(jSONArray5.getString(i6));
                    }
                }
                String str = "" + app.fileName + File.separator + jSONObject2.getString("name");

                String str3 = "jSONObject2= " + str + "";
                System.out.println(str3);

                arrayList.add(str);
                JSONArray jSONArray6 = jSONObject2.getJSONArray("postfix");
                if (jSONArray6.length() > 0) {
                    for (int i7 = 0; i7 < jSONArray6.length(); i7++) {
                        arrayList.add(jSONArray6.getString(i7));
                    }
                }
            }

            // Adds the bundled music as one more input only in selection mode.
            if (app.isSelectionMode) {
                arrayList.add("-i");
                arrayList.add(tempMusicFile.getAbsolutePath());
            }
            JSONArray jSONArray7 = systemLog.getJSONArray("a");
            if (jSONArray7.length() > 0) {
                for (int i9 = 0; i9 < jSONArray7.length(); i9++) {
                    arrayList.add(replaceTokens(jSONArray7.getString(i9)));
                }
            }
            JSONArray jSONArray8 = systemLog.getJSONArray("b");
            if (jSONArray8.length() > 0) {
                for (int i10 = 0; i10 < jSONArray8.length(); i10++) {
                    arrayList.add(replaceTokens(jSONArray8.getString(i10)));
                }
            }
            JSONArray jSONArray9 = systemLog.getJSONArray("c");
            if (jSONArray9.length() > 0) {
                // Skips index 4: when i11 is 3, it is incremented twice. For an array of length 7,
                // elements 0, 1, 2, 3, 5 and 6 are added.
                int i11 = 0;
                while (i11 < jSONArray9.length()) {
                    arrayList.add(replaceTokens(jSONArray9.getString(i11)));
                    if (i11 == 3) {
                        i11++;
                    }
                    i11++;
                }
            }
            JSONArray jSONArray10 = systemLog.getJSONArray("d");
            if (jSONArray10.length() > 0) {
                int i12 = 0;
                while (i12 < jSONArray10.length()) {
                    arrayList.add(replaceTokens(jSONArray10.getString(i12)));
                    Integer.valueOf(replaceTokens(jSONArray10.getString(1))).intValue();
                    i12++;
                }
            }

            // Sets a 5000 kbit/s bitrate just before the output path, which must stay the last
            // argument.
            arrayList.add("-b");
            arrayList.add("5000k");

            arrayList.add(outputPath);

            // The render runs asynchronously, so the dialog is shown after execution has already
            // started.
            runFfmpeg((String[]) arrayList.toArray(new String[arrayList.size()]));
            showProgressDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Logs the full command, clears the previous statistics, and starts FFmpeg asynchronously. The
     * callback receives the outputPath value read at this moment.
     */
    public void runFfmpeg(String[] command) {
        try {
            Log.e("MagicalVideoMaker", Arrays.toString(command));
            String str = outputPath;
            try {
                lastStatistics = null;
                Config.resetStatistics();
                // executeAsync returns an execution id at once, which is only logged; completion
                // is reported to FfmpegExecuteCallback.
                Log.d("BackGround", String.format("Async FFmpeg process started with executionId %d.", Long.valueOf(FFmpeg.executeAsync(command, new FfmpegExecuteCallback(this, str)))));
            } catch (Exception e) {
                Log.e("BackGround", e.toString());
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Shows an interstitial, then a full-screen transparent dialog starting at "0%". progressText
     * is kept in a field so the displayed percentage can be changed later.
     */
    public void showProgressDialog() {
        AdManager.showInterstitial(this);
        try {
            progressDialog = new Dialog(this);
            View inflate = getLayoutInflater().inflate(R.layout.magimagic_dialog_createvideo, (ViewGroup) null);
            progressDialog.setContentView(inflate);
            progressText = inflate.findViewById(R.id.txtProgress);
            TextView txtWait = (TextView) inflate.findViewById(R.id.txtWait);
            progressText.setText("0%");
            AdManager.loadFbNativeAd((Context) this, (LinearLayout) inflate.findViewById(R.id.magillBanner));
            AppUtils.releaseResources();
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // On API 28 and above, the dialog lays out under the display cutout and without window
            // limits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                progressDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            try {
                progressDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Back presses and outside touches cannot dismiss the dialog while the render runs.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Joins all lines without separators, which is enough for JSON. Any failure is logged and
     * returns an empty string, which callers that parse it will then reject.
     */
    public static String readFile(String path) {
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(path));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    fileInputStream.close();
                    return sb.toString();
                }
                sb.append(readLine);
            }
        } catch (Throwable th) {
            Log.e("FileException>>>>", Log.getStackTraceString(th));
            return "";
        }
    }

    // Expands the template's placeholder tokens into FFmpeg arguments.
    public String replaceTokens(String str) {
        // Each token is wrapped in braces, so "{system}" never matches inside "{systembeta}" and
        // the order of the chain does not change results. For example, "{system}" becomes
        // "-filter_complex", "{dashcode}" becomes "-map", and text with no tokens passes through
        // unchanged.
        return str.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay").replace("{pythonz}", "zoom")
                .replace("{pythonf}", "fade").replace("{system}", "-filter_complex").replace("{systembeta}", "alphamerge").replace("{sarlog}", "setsar").replace("{alphaversion}", "zoompan").replace("{scancode}", "fade")
                .replace("{syscon}", "concat").replace("{logdash}", "overlay").replace("{dashcode}", "-map");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public final String generateOutputName() {
        // Locale.ENGLISH keeps the month abbreviation the same whatever the device language. Names
        // differ only down to the second.
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player only here; onPause just pauses it.
        SimpleExoPlayer currentPlayer = player;
        if (currentPlayer != null) {
            currentPlayer.release();
        }
        // the home-key receiver that onCreate registered
        unregisterReceiver(watcher.receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        SimpleExoPlayer currentPlayer = player;
        // Pauses playback but keeps the player and its media loaded.
        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(false);
        }
    }
}
