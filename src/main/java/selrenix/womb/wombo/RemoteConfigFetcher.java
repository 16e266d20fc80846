/*
 * Posted 1 s after the splash's onCreate, it requests a fresh fetch and a fetch-and-activate of
 * the shared remote config. The result is delivered on the main thread to a FetchCompleteListener,
 * which reaches the activity through this object.
 */
package selrenix.womb.wombo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public class RemoteConfigFetcher implements Runnable {

    public final magiSplashActivity activity;

    public RemoteConfigFetcher(magiSplashActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        magiSplashActivity.remoteConfig.fetch(0L);

        Task<Boolean> task = magiSplashActivity.remoteConfig.fetchAndActivate();
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new FetchCompleteListener(this));
    }
}
