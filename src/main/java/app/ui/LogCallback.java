/*
 * Turns each ffmpeg statistics report of the MV render into a percent on the maker's progress
 * text. Because reports arrive off the main thread, the work is queued on pendingTasks, and the
 * latest report is also kept in lastStatistics.
 */
package app.ui;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.util.concurrent.Callable;

import talvano.magimagicactivity.mbitMakerMVActivity;

/**
 * The MV maker's render progress. Each report is queued on the maker's pendingTasks and shown on
 * the main thread as the time written against the template's duration.
 */
public class LogCallback implements StatisticsCallback {
    public final mbitMakerMVActivity activity;

    public LogCallback(mbitMakerMVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(final Statistics statistics) {
        mbitMakerMVActivity.pendingTasks.add(new Callable<Object>() {
            @Override
            public Object call() {
                activity.lastStatistics = statistics;
                // pythonDuration is in seconds (the template's "d" section); the preview video's
                // length stands in when the template gives none.
                int total = activity.pythonDuration > 0 ? activity.pythonDuration * 1000 : activity.videoDuration;
                // A total of 0, with no duration known, shows nothing rather than dividing by
                // zero; a missing text view is skipped.
                if (activity.progressText != null && total > 0) {
                    // Worked: pythonDuration 15 gives a total of 15000 ms, so a report at 7500 ms
                    // shows 50%. The long multiply keeps time*100 from overflowing int, and the
                    // cap holds at 100% once the written time passes the total.
                    int percent = Math.min(100, (int) (statistics.getTime() * 100L / total));
                    activity.progressText.setText(percent + "%");
                }
                return null;
            }
        });
    }
}
