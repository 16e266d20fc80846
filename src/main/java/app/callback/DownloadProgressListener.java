/*
 * Receives encoding statistics from the mobile-ffmpeg callback and defers the UI update by adding
 * a Callable to MagiSaveActivity's static taskQueue. When that queued task runs, it stores the
 * statistics in the shared static currentProgress. If the time is positive, it then writes the
 * percentage text and the progress bar from the video frame number.
 */
package app.callback;

import android.util.AndroidRuntimeException;
import android.util.Log;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiSaveActivity;

import java.util.concurrent.Callable;

public class DownloadProgressListener implements StatisticsCallback {
    public final MagiSaveActivity activity;

    public DownloadProgressListener(MagiSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(Statistics progress) {
        // Queue an update of the progress text and bar
        MagiSaveActivity.taskQueue.add(new Callable<Object>() {
            @Override
            public Object call() {
                // This is stored before the null check, so anything reading currentProgress can
                // see null.
                MagiSaveActivity.currentProgress = progress;

                try {
                    if (progress == null) {
                        Log.d("BackGround", "statistics Activated null");
                    } else if (progress.getTime() > 0) {
                        Log.d("BackGround", "//" + MagiSaveActivity.currentProgress.getVideoFrameNumber());
                        // The shown value is the frame number / 100 * 10, cast to int. For example,
                        // frame 500 shows "50%".
                        MagiSaveActivity.progressText.setText(String.valueOf((int) (MagiSaveActivity.currentProgress.getVideoFrameNumber() / 100.0F * 10.0F) + "%"));
                        // The bar gets the same integer as the text, without the percent sign.
                        MagiSaveActivity.progressView.setProgress((int) (MagiSaveActivity.currentProgress.getVideoFrameNumber() / 100.0F * 10.0F));
                    }
                } catch (Exception e) {
                    // Any failure in the view updates is printed and swallowed, so the task still
                    // returns null.
                    e.printStackTrace();
                }

                return null;
            }
        });
        throw new AndroidRuntimeException("I am test exception thrown by test application");
    }
}
