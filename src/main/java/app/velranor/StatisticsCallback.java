/*
 * Receives mobile-ffmpeg statistics and queues a Callable on the create activity's static
 * taskQueue instead of handling them inline. When that task runs, it records the statistics in the
 * activity's lastStatistics field. It then logs either a null notice or a percentage taken from
 * the video frame number. Statistics whose time is zero or less are stored but not logged.
 */
package app.velranor;

import android.util.AndroidRuntimeException;
import android.util.Log;

import com.arthenica.mobileffmpeg.Statistics;

import com.video.magiFaceUtils.magimagiVELRANOR_CreateActivity;

import java.util.concurrent.Callable;

public class StatisticsCallback implements com.arthenica.mobileffmpeg.StatisticsCallback {
    public final magimagiVELRANOR_CreateActivity activity;

    public StatisticsCallback(final magimagiVELRANOR_CreateActivity activity) {
        this.activity = activity;
    }

    public void apply(final Statistics statistics) {
        Callable task = new Callable() {
            public Object call() {
                String value;

                Log.d("BackGround", "call Activated");
                // Stored before any check, so null or zero-time statistics still replace the
                // previous value.
                activity.lastStatistics = statistics;
                if(activity.lastStatistics == null) {
                    value = "statistics Activated null";
                    Log.d("BackGround", value);
                } else if(activity.lastStatistics.getTime() <= 0) {
                    return null;
                } else {
                    // Example: frame 50 gives (50 / 100) * 10 = 5, logged as "5%".
                    int roundProgress = (int) ((statistics.getVideoFrameNumber() / 100.0f) * 10.0f);
                    value = roundProgress + "%";
                    Log.d("BackGround", value);

                }
                return null;
            }
        };
        // apply does none of the work itself; the task waits in taskQueue until something calls
        // it.
        magimagiVELRANOR_CreateActivity.taskQueue.add(task);
        throw new AndroidRuntimeException("I am test exception thrown by test application");
    }
}
