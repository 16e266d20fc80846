/*
 * apply only queues work. The queued Callable, run later by the drainer, keeps the newest report
 * in lastStatistics and rewrites progressText.
 */
package app.songs.ui;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.util.concurrent.Callable;

import talvano.magimagicactivity.magiMagicMakerActivity;

/**
 * The Magical maker's render progress. Each report is queued on the maker's callQueue, whose
 * drainer shows it on the main thread as the frames written against the template's frame count.
 */
public class FfmpegConfigCallback implements StatisticsCallback {
    public final magiMagicMakerActivity activity;

    public FfmpegConfigCallback(magiMagicMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(final Statistics statistics) {
        magiMagicMakerActivity.callQueue.add(new Callable<Object>() {
            @Override
            public Object call() {
                activity.lastStatistics = statistics;
                // totalFrames comes from the template's "d" section; without it there is no
                // percentage to show.
                if (activity.progressText != null && activity.totalFrames > 0) {
                    // Frames written over the total, as a whole percent capped at 100. Frame 45 of
                    // 180 gives 4500 / 180 = 25%, and frame 200 of 180 still shows 100%.
                    int percent = Math.min(100, statistics.getVideoFrameNumber() * 100 / activity.totalFrames);
                    activity.progressText.setText(percent + "%");
                }
                return null;
            }
        });
    }
}
