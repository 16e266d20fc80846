/*
 * Reads the effect's name and details from the intent and shows its icon. It then either plays the
 * effect's video.mp4 from its folder at once or starts a VideoDownloadTask that drives the
 * progress bar. playVideo is the one place that sets isReady and hides the icon; onPause and
 * onResume stop and restart playback.
 */
package selrenix.womb.wombo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import app.files.FileUtils;
import app.files.MediaPaths;
import app.media.PreviewCloseClickListener;
import app.media.PreviewNextClickListener;
import app.media.VideoDownloadTask;
import selrenix.womb.wombo.libmagi.magiCircleProgressBar;

/**
 * Preview of one Magi effect, opened from the Magi tab. It downloads and unpacks the effect unless
 * its video is on storage already, then plays that video in a loop; Next opens the editor once
 * the effect is there (isReady).
 */
public class MagicalPreviewVideoActivity extends BaseActivity {
    public boolean isReady = false;
    /**
     * True only when the video was already on storage at creation; onResume restarts playback only
     * then.
     */
    public boolean videoDownloaded = false;
    /** The effect's link: its folder and the name of its package. */
    public String videoName;
    public VideoView videoView;
    public VideoDownloadTask downloadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magiactivity_preview_video);
        videoName = getIntent().getStringExtra("source_link");
        videoView = findViewById(R.id.videoView);
        ((TextView) findViewById(R.id.txtInfo)).setText("Music By " + getIntent().getStringExtra("music")
                + "\n\u2665 " + getIntent().getStringExtra("like") + "   \u2193 " + getIntent().getStringExtra("download"));
        findViewById(R.id.txtClose).setOnClickListener(new PreviewCloseClickListener(this));
        findViewById(R.id.txtNext).setOnClickListener(new PreviewNextClickListener(this));
        Glide.with(this).load(MediaPaths.getMagiPath(videoName, getIntent().getStringExtra("icon_link")))
                .into((ImageView) findViewById(R.id.imgIcon));

        magiCircleProgressBar progressBar = findViewById(R.id.circleProgressBar);
        // The file's existence alone decides: any video.mp4 already in the folder is played
        // without fetching again.
        if (FileUtils.fileExists(MediaPaths.getVideoExDirPath(videoName) + "/video.mp4")) {
            progressBar.setVisibility(View.INVISIBLE);
            videoDownloaded = true;
            playVideo();
        } else {
            downloadTask = new VideoDownloadTask(this, progressBar, MediaPaths.getIpUrl(videoName), videoName);
            downloadTask.execute();
        }
    }

    /** Plays the effect's video in a loop, in place of its thumbnail. */
    public void playVideo() {
        isReady = true;
        findViewById(R.id.imgIcon).setVisibility(View.GONE);
        videoView.setVideoPath(MediaPaths.getVideoExDirPath(videoName) + "/video.mp4");
        // Looping is set in the prepared callback because the MediaPlayer is only handed out
        // there.
        videoView.setOnPreparedListener(player -> player.setLooping(true));
        videoView.start();
    }

    @Override
    public void onPause() {
        videoView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoDownloaded) {
            videoView.start();
        }
    }

    @Override
    public void onDestroy() {
        if (downloadTask != null) {
            // Only a started download has a task; its cancelled flag is raised as the screen goes
            // away.
            downloadTask.cancelled = true;
        }
        super.onDestroy();
    }
}
