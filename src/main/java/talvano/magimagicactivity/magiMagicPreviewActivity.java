/*
 * Previews a template video streamed with ExoPlayer, looping it, and offers two actions on it.
 * Sharing downloads the video once into a MagicalVideo folder under the public Downloads
 * directory, then hands it to a share chooser. Creating makes sure the template's zip has been
 * downloaded and unzipped into the app directory, then opens one of two maker screens depending on
 * AppUtils.counter. The useVideoDownload flag, set by whichever button was pressed, decides which
 * AsyncTask showDownloadDialog starts and which branch cancelDownload takes. Paths and expected
 * sizes come from fields of the application singleton, and a home-key watcher cancels any download
 * and closes the screen.
 */
package talvano.magimagicactivity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import talvano.magiMagicMyApplication;

import app.media.SystemDialogWatcher;
import app.media.SystemKeyListener;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

/**
 * Screen state is shared between the button handlers, the two inner download tasks and
 * cancelDownload, so a task started by one button reads the fields that handler set just before.
 */
public class magiMagicPreviewActivity extends BaseActivity {
    public TextView statusText, catNameText;
    /**
     * Points at background_video.mp4 inside the extracted template folder; it is static, so the
     * maker screen launched afterwards can read it after this activity finishes.
     */
    public static Uri videoUri;
    /**
     * Extraction folder path built by the create button; the zip task's onPostExecute lists it for
     * images, and cancelDownload deletes it.
     */
    public File videoFile = null;
    public VideoDownloadTask videoTask;
    public String videoUrl = "", fileName = "";
    public ZipDownloadTask zipTask;
    /**
     * Expected byte counts copied from app.offsetX and app.offsetY; each is the divisor for its
     * task's percent, and a value of zero or less makes the task ask the server for the content
     * length instead.
     */
    public int videoSize, zipSize;
    public TextView progressText;
    public ProgressBar progressBar;
    public Dialog downloadDialog;
    public View view;

    public SimpleExoPlayer player;
    public File downloadDir;
    public PlayerView playerView;
    /**
     * Number of img_ files found in the extracted folder when AppUtils.counter is 1.
     */
    public static int imageCount;
    /**
     * True after the share button and false after the create button; showDownloadDialog and
     * cancelDownload branch on it.
     */
    public boolean useVideoDownload = false;
    public RelativeLayout loader;
    public SystemDialogWatcher homeWatcher;


    public magiMagicMyApplication app;

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.preview_activity);
        try {
            AdManager.showInterstitial(this);
            LinearLayout layout = (LinearLayout) findViewById(R.id.magillBanner);
            AdManager.loadFbBannerAd(this, layout);
            homeWatcher = new SystemDialogWatcher(this);
            // Pressing home cancels any running download before closing, so the download task does
            // not outlive the screen; long-pressing only logs.
            homeWatcher.listener = new SystemKeyListener() {
                public void onRecentApps() {
                    Log.e("StatusActivity", "onHomeLongPressed");
                }

                public void onHomeKey() {
                    Log.e("StatusActivity", "onHomePressed");
                    cancelDownload();
                    finish();
                }
            };
            // Register the home-key receiver on the watcher's context
            SystemDialogWatcher.DialogReceiver receiver = homeWatcher.receiver = homeWatcher.new DialogReceiver();
            homeWatcher.context.registerReceiver(receiver, homeWatcher.filter);
            loader = findViewById(R.id.rlLoader);
            app = magiMagicMyApplication.instance;
            // videoUrl is the streamed preview and also the source of the shared download, and its
            // last path segment names the saved file.
            videoUrl = app.lastPath;
            playerView = (PlayerView) findViewById(R.id.exoPlayer1);

            videoSize = app.offsetX;
            zipSize = app.offsetY;

            catNameText = findViewById(R.id.txtCatName);
        }catch (Exception e){

        }

        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
            // The player gets an adaptive track selector and bandwidth meter, although the source
            // below is a single progressive file.
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();

            Uri videoURI = Uri.parse(videoUrl);

            // Plain HTTP source with a fixed user-agent string; the progressive factory suits one
            // complete media file rather than a manifest.
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(videoURI));
            playerView.setPlayer(player);



            player.prepare(videoSource);
            // Playback starts as soon as the source is prepared; onPause and onResume toggle this
            // same flag afterwards.
            player.setPlayWhenReady(true);
            player.seekTo(1L);

            // Only onPlayerStateChanged does any work; the other overrides are empty or defer to
            // the interface defaults.
            Player.EventListener eventListener = new Player.EventListener() {

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.EventListener.super.onIsPlayingChanged(isPlaying);
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int reason) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean enabled) {

                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onPlayerError(ExoPlaybackException exoPlaybackException) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // The loader overlay stays visible from buffering until ready arrives. Other
                    // states leave it unchanged.
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            loader.setVisibility(View.VISIBLE);
                            break;
                        case Player.STATE_READY:
                            loader.setVisibility(View.GONE);
                            break;
                        case Player.STATE_ENDED:
                            Log.i("EventListenerState", "Playback ended!");
                            // Loop: restart from the beginning
                            player.seekTo(0L);
                            player.setPlayWhenReady(true);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Player.EventListener.super.onRepeatModeChanged(repeatMode);
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray oldTracks, TrackSelectionArray newTracks) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    Player.EventListener.super.onTimelineChanged(timeline, reason);
                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

            };
            // Register the listener on the player
            player.addListener(eventListener);

        } catch (Exception unused) {
        }

        findViewById(R.id.imgBack).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        // Share first looks for an already saved copy whose name matches the URL's last path
        // segment; only when none is found is the download dialog shown.
        findViewById(R.id.imgSharemagic).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                useVideoDownload = true;
                fileName = AppUtils.lastPathSegment(videoUrl);
                String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "MagicalVideo";
                boolean downloaded = false;

                File file = new File(dirPath);
                if (file.exists() && file.isDirectory()) {
                    for (File child : file.listFiles()) {
                        if (child.getName().equals(fileName)) {
                            downloaded = true;
                            break;
                        }
                    }
                }

                // A match shares the saved file straight away without touching the network.
                if (downloaded) {

                    String savedDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "MagicalVideo";
                    File savedFile = new File(savedDirPath, fileName);
                    if (savedFile.exists()) {
                        shareFile(savedFile);
                    }
                }else {
                    showDownloadDialog();
                }
            }
        });
        // Create builds the extraction folder path appDir + selectedPath + separator + zip name
        // without ".zip". Example: savedPath ending in rain.zip with selectedPath "Love" gives
        // <appDir>Love/rain, or <appDir>Love/rain/rain when AppUtils.counter is 1, because that
        // layout nests a folder of the same name.
        findViewById(R.id.btnCreateVideo).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                try {
                    AppUtils.startBounceAnimation(magiMagicPreviewActivity.this, view);

                    useVideoDownload = false;
                    URL url = new URL(app.savedPath);

                    StringBuilder sb = new StringBuilder();
                    sb.append(AppUtils.getAppDirPath(magiMagicPreviewActivity.this));
                    sb.append(app.selectedPath);
                    sb.append(File.separator);
                    sb.append(getFileName(url).replace(".zip", ""));

                    if (AppUtils.counter==1) {
                        sb.append(File.separator);
                        sb.append(getFileName(url).replace(".zip", ""));
                    }

                    // The path is also stored on the application so other screens can find the
                    // extracted template.
                    app.fileName = sb.toString();

                    videoFile = new File(sb.toString());

                    // A missing folder means the template was never extracted; the zip task then
                    // downloads, unzips and launches the maker itself from onPostExecute.
                    if (!new File(sb.toString()).exists()) {

                        // useVideoDownload was set to false above, so this check passes and the
                        // dialog starts the zip task.
                        if (!useVideoDownload) {
                            showDownloadDialog();
                        }
                        return;
                    }

                    // For the counter 1 maker, the number of img_ files becomes app.defaultSpan;
                    // other files in the folder are not counted.
                    if (AppUtils.counter==1) {
                        imageCount = 0;
                        for (File child : new File(videoFile + "/").listFiles()) {
                            if (child.getName().startsWith("img_")) {
                                imageCount++;
                            }
                        }
                        app.defaultSpan = imageCount;
                    }
                    videoUri = Uri.parse(videoFile + "/background_video.mp4");

                    Intent intent;
                    // The same counter test picks the target screen in the zip task's
                    // onPostExecute, so both routes open the same maker.
                    if (AppUtils.counter==1) {
                        intent = new Intent(magiMagicPreviewActivity.this, mbitMakerMVActivity.class);
                    }else {
                        intent = new Intent(magiMagicPreviewActivity.this, magiMagicMakerActivity.class);

                    }
                    startActivity(intent);
                    finish();
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * Builds the full-screen progress dialog, then starts the download chosen by useVideoDownload;
     * the dialog closes through the cancel text, cancelDownload, or the task's onPostExecute.
     */
    public final void showDownloadDialog() {
        try {
            downloadDialog = new Dialog(this);
            LayoutInflater inflater = getLayoutInflater();
            view = inflater.inflate(R.layout.magimagic_dialog_video_download, null);
            downloadDialog.setContentView(view);
            TextView nameText = (TextView) view.findViewById(R.id.txtVideoName);
            TextView cancelText = (TextView) view.findViewById(R.id.txtCancel);
            TextView waitText = (TextView) view.findViewById(R.id.txtWait);

            LinearLayout adContainer = view.findViewById(R.id.magillBanner);

            AdManager.loadFbNativeAd(this, adContainer);
            // The dialog title comes from app.tempPath rather than from the file being downloaded.
            nameText.setText(app.tempPath);

            progressText = (TextView) view.findViewById(R.id.txtProgress);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBarDownload);
            // The bar has 10000 steps so percentages animate smoothly: animateProgress multiplies
            // each percent by 100.
            progressBar.setMax(10000);
            progressBar.setProgress(0);

            AppUtils.releaseResources();
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            downloadDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // From Android P on, the dialog may lay out over the display cutout on the short
            // edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                downloadDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                downloadDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            try {
                // Immersive sticky mode hides the navigation bar while the dialog is up; a failure
                // here is only logged, and the dialog still shows.
                downloadDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Back and outside touches cannot dismiss it, so the download can only end through the
            // task or cancelDownload.
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.show();
            if (useVideoDownload) {
                videoTask = new VideoDownloadTask();
                videoTask.execute(new String[]{videoUrl});
            } else {
                zipTask = new ZipDownloadTask(this);
                zipTask.execute(new String[]{app.savedPath});
            }
            cancelText.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    cancelDownload();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after the last '/' of the URL path; the query is not part of getPath.
     * Example: /files/rain.zip gives rain.zip, and a path ending in '/' gives an empty string.
     */
    public static String getFileName(URL url) {
        String filename;
        String filePath = url.getPath();
        filename = filePath.substring(filePath.lastIndexOf('/') + 1);
        return filename;
    }

    /**
     * Downloads the template zip given as the first parameter into the
     * magiMagicMyApplication.statusText directory, then on the UI thread unzips it, counts images
     * and launches the maker screen.
     */
    public class ZipDownloadTask extends AsyncTask {
        public URL url;
        public final magiMagicPreviewActivity activity;

        public ZipDownloadTask(magiMagicPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                activity.statusText.setText(activity.getResources().getString(R.string.str8));
            } catch (Exception unused) {
            }
        }

        /**
         * Returns the written File on success, or null after any exception, which onPostExecute
         * turns into a cancel.
         */
        @Override
        public Object doInBackground(Object[] params) {
            String[] values = (String[]) params;
            try {
                URL url = new URL(values[0]);
                // The URL is kept in a field because onPostExecute needs it again to rebuild the
                // zip and folder names.
                this.url = url;
                url.openConnection().connect();
                // A fresh connection is opened for the length, separate from the one connected
                // above and the stream opened below.
                int totalSize = zipSize > 0 ? zipSize : this.url.openConnection().getContentLength();
                InputStream openStream = new BufferedInputStream(this.url.openStream(), 8192);
                File file = new File(magiMagicMyApplication.statusText + "/" + getFileName(this.url));
                // A leftover zip of the same name is removed first, so bytes from an earlier
                // attempt are not mixed with the new file.
                if (file.isFile()) {
                    file.delete();
                }
                File extractedDir = new File(magiMagicMyApplication.statusText + "/" + getFileName(this.url).replace(".zip", ""));
                if (extractedDir.isDirectory()) {
                    extractedDir.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                long total = 0;
                while (true) {
                    int read = openStream.read(buffer);
                    if (read != -1) {
                        total += (long) read;
                        // The percent uses integer division against the expected size from
                        // app.offsetY, not the bytes actually received. Example: 512000 of 1024000
                        // bytes gives 50, animated to 5000 on the 10000-step bar. An unknown
                        // zipSize (0) is replaced above by the length the reply announces.
                        publishProgress(new String[]{"" + ((int) ((100 * total) / ((long) totalSize)))});
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        openStream.close();
                        return file;
                    }
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                return null;
            }
        }

        /**
         * Each value is a whole percent as text; the label shows it with " %", and the bar
         * animates toward percent times 100.
         */
        @Override
        public void onProgressUpdate(Object[] params) {
            final String[] values = (String[]) params;
            super.onProgressUpdate(values);
            Log.v("DownloadZip", "Progress: " + values[0]);
            magiMagicPreviewActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    progressText.setText(values[0] + " %");
                    magiMagicPreviewActivity.animateProgress(magiMagicPreviewActivity.this, magiMagicPreviewActivity.this.progressBar, Integer.parseInt(values[0]));
                }
            });
        }

        /**
         * Resets the visible progress when the task is cancelled, for example from cancelDownload.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            progressText.setText("0");
            progressBar.setProgress(0);
            cancel(true);

        }

        @Override
        public void onPostExecute(Object result) {
            try {
                Log.v("DownloadZip", "onPostExecute");
                if (result == null) {
                    // The download failed: nothing to unzip, so the dialog closes and the preview
                    // stays.
                    cancelDownload();
                    return;
                }
                // Same location doInBackground wrote to, rebuilt from the stored URL.
                String zipPath = magiMagicMyApplication.statusText + "/" + getFileName(url);

                // Rebuilds the create button's extraction path without the nested counter 1
                // folder; for counter 1 the zip's own top folder is expected to supply that extra
                // level.
                StringBuilder sb = new StringBuilder();
                sb.append(AppUtils.getAppDirPath(activity));
                sb.append(app.selectedPath);
                sb.append(File.separator);
                sb.append(getFileName(url).replace(".zip", ""));

                File file = new File(sb.toString());
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A trailing separator is appended because unzip joins entry names to the target
                // directory by plain concatenation.
                unzip(zipPath, sb.append(File.separator).toString());
                // The zip is removed once extracted; the log records whether the delete succeeded.
                boolean delete = new File(zipPath).delete();
                Log.d("DELETED ", " " + delete);

                videoUri = Uri.parse(magiMagicPreviewActivity.this.videoFile + "/background_video.mp4");
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }

                // Lists videoFile, the path the create button set before starting this task, to
                // count the img_ files.
                File[] arr = new File(videoFile + "/").listFiles();

                int count = 0;

                for (File child : arr) {
                    if (child.getName().startsWith("img_")) {
                        count++;
                        Log.d("Helllooo", String.valueOf(count));
                    }
                }

                if (AppUtils.counter==1) {
                    magiMagicPreviewActivity.this.app.defaultSpan = count;
                }
                videoUri = Uri.parse(videoFile + "/background_video.mp4");
                if (AppUtils.counter==1) {
                    activity.startActivity(new Intent(activity, mbitMakerMVActivity.class));
                }else {
                    activity.startActivity(new Intent(activity, magiMagicMakerActivity.class));

                }

                // Finishing here means going back from the maker does not return to this preview.
                activity.finish();
            } catch (Throwable unused) {

            }
        }
    }

    /**
     * Extracts every entry of the zip at zipPath under targetDir, overwriting files of the same
     * name; any error is printed and logged, and entries already written stay on disk.
     */
    public static void unzip(String zipPath, String targetDir) {
        try {
            File file = new File(targetDir);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            // The separator is added so that a sibling folder sharing a prefix, such as rainy next
            // to rain, does not pass the containment check below.
            String targetRoot = file.getCanonicalPath() + File.separator;
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipPath));
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry != null) {
                    String entryPath = targetDir + nextEntry.getName();
                    // Skip entries whose path would leave the target directory
                    if (!new File(entryPath).getCanonicalPath().startsWith(targetRoot)) {
                        continue;
                    }
                    // Directory entries only create folders; file entries are streamed in 1 KB
                    // chunks to their own output file.
                    if (nextEntry.isDirectory()) {
                        File entryDir = new File(entryPath);
                        if (!entryDir.isDirectory()) {
                            entryDir.mkdirs();
                        }
                    } else {
                        FileOutputStream fileOutputStream = new FileOutputStream(entryPath, false);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read != -1) {
                                fileOutputStream.write(buffer, 0, read);
                            } else {
                                zipInputStream.closeEntry();
                                fileOutputStream.close();
                                break;
                            }
                        }
                    }
                } else {
                    zipInputStream.close();
                    return;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Log.e("UnZipException", Log.getStackTraceString(t));
        }
    }

    /**
     * Animates the bar from its current position to value * 100 over 500 ms with deceleration; for
     * example, 50 percent moves it to 5000 of 10000.
     */
    public static void animateProgress(magiMagicPreviewActivity activity, final ProgressBar progressBar,
                                int value) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress",
                progressBar.getProgress(),
                value * 100);

        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Downloads videoUrl into Downloads/MagicalVideo and shares it. doInBackground returns str
     * unchanged on success and with "Something went wrong" appended on failure, and onPostExecute
     * shares only the unchanged result.
     */
    public class VideoDownloadTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params) {
            String str = "";
            String[] values = (String[]) params;
            try {
                URL url = new URL(values[0]);
                url.openConnection().connect();
                // Same size rule as the zip task, using videoSize from app.offsetX.
                int totalSize = videoSize > 0 ? videoSize : url.openConnection().getContentLength();
                InputStream openStream = new BufferedInputStream(url.openStream(), 8192);
                // The name is recomputed exactly as the share button did, so the saved file
                // matches the name its existence check looks for next time.
                fileName = AppUtils.lastPathSegment(videoUrl);
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                sb.append(File.separator);
                sb.append("MagicalVideo");
                downloadDir = new File(sb.toString());
                if (!downloadDir.exists()) {
                    // mkdir creates only the last level, so the public Downloads directory itself
                    // must already exist.
                    downloadDir.mkdir();
                }
                FileOutputStream outputStream = new FileOutputStream(new File(downloadDir, fileName));
                byte[] buffer = new byte[1024];
                long total = 0;
                while (true) {
                    int read = openStream.read(buffer);
                    if (read != -1) {
                        total += (long) read;
                        StringBuilder progress = new StringBuilder();
                        progress.append(str);
                        // Whole percent by integer division; for example, 300000 of 1200000 bytes
                        // gives 25.
                        progress.append((int) ((100 * total) / ((long) totalSize)));
                        publishProgress(new String[]{progress.toString()});
                        outputStream.write(buffer, 0, read);
                    } else {
                        outputStream.flush();
                        outputStream.close();
                        openStream.close();
                        return str;

                    }
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                StringBuilder error = new StringBuilder();
                error.append(str);
                error.append("Something went wrong");
                str = error.toString();
                return str;
            }
        }

        @Override
        public void onProgressUpdate(Object[] params) {
            final String[] values = (String[]) params;
            Log.v("DownloadVideo", "Progress: " + values[0]);
            magiMagicPreviewActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    progressText.setText(values[0] + " %");
                    animateProgress(magiMagicPreviewActivity.this, progressBar, Integer.parseInt(values[0]));
                }
            });
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            progressText.setText("0");
            progressBar.setProgress(0);
            cancel(true);
        }

        /**
         * The dialog closes first whatever the outcome, and only a successful download reaches
         * shareFile.
         */
        @Override
        public void onPostExecute(Object result) {
            Log.v("DownloadVideo", "onPostExecute");
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            if (!"".equals(result)) {
                // The download failed ("Something went wrong"): there is no file to share.
                cancelDownload();
                return;
            }
            File file = new File(downloadDir, fileName);

            shareFile(file);

        }
    }

    /**
     * Stops whichever download the current flag names, removes what it left behind, resets the
     * progress widgets and closes the dialog; every widget is null-checked because this can run
     * before the dialog was ever shown, such as from the home key.
     */
    public final void cancelDownload() {
        if (useVideoDownload) {
            VideoDownloadTask videoDownloadTask = videoTask;
            if (videoDownloadTask != null && !videoDownloadTask.isCancelled()) {
                // cancel(true) interrupts the background thread; AsyncTask then calls onCancelled
                // instead of onPostExecute.
                videoTask.cancel(true);
            }
            File file = new File(downloadDir, fileName);
            // Only a download still running leaves a partial file; a finished or already saved
            // video stays.
            if (file.exists() && videoDownloadTask != null && videoDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                file.delete();
                // AppUtils.deleteVideoData is also called with the removed path.
                AppUtils.deleteVideoData(this, file.getAbsolutePath());
            }

            if (progressText != null) {
                progressText.setText("0");
            }
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            return;
        }
        // Zip branch: the same steps for the zip task.
        ZipDownloadTask zipDownloadTask = zipTask;
        if (zipDownloadTask != null && !zipDownloadTask.isCancelled()) {
            zipTask.cancel(true);
        }
        // videoFile here is the extraction folder path from the create button, not a downloaded
        // video.
        File extractedFile = videoFile;
        if (extractedFile != null && extractedFile.exists()) {
            videoFile.delete();
            AppUtils.deleteVideoData(this, videoFile.getAbsolutePath());
        }

        TextView textView = progressText;
        if (textView != null) {
            textView.setText("0");
        }
        ProgressBar bar = progressBar;
        if (bar != null) {
            bar.setProgress(0);
        }
        Dialog dialog = downloadDialog;
        if (dialog != null) {
            dialog.dismiss();
        }


    }

    /**
     * Shares the file as video/mp4. From Android N on, file URIs cannot be passed to other apps,
     * so a FileProvider URI under the package name plus ".fileprovider" is used; older versions
     * use the plain file URI.
     */
    public final void shareFile(File file) {
        Uri uriForFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriForFile = FileProvider.getUriForFile(magiMagicPreviewActivity.this, getPackageName() + ".fileprovider", file);
        } else {
            uriForFile = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        StringBuilder sb = new StringBuilder();

        // The share text is magiMagicMyApplication.statusLabel followed by this app's store
        // listing address built from the package name.
        sb.append(magiMagicMyApplication.statusLabel);
        sb.append("\nhttps://play.google.com/store/apps/details?id=");
        sb.append(getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        startActivity(Intent.createChooser(intent, "Share Video"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releasing the player frees its decoder and network resources; the field may be null if
        // player setup threw in onCreate.
        if (player != null) {
            player.release();
        }
        // the home-key receiver that onCreate registered
        if (homeWatcher != null) {
            unregisterReceiver(homeWatcher.receiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback while hidden without releasing the player, so onResume can continue from
        // the same position.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ad loads are retried on every return to the screen, and playback resumes.
        AdManager.retryAdLoads(this);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onStop() {
        super.onStop();


    }

}
