package selrenix.womb.wombo;

import c.j.b.c.j.i_2;
import c.j.b.c.j.k_2;

/**
 * Posted 1 s after the splash onCreate. It starts another fetch, and FetchCompleteListener handles
 * the result.
 */
public class RemoteConfigFetcher implements Runnable {

    public final magiSplashActivity activity;

    public RemoteConfigFetcher(magiSplashActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        magiSplashActivity.remoteConfig.a(0L);

        i_2<Boolean> task = magiSplashActivity.remoteConfig.a();
        task.a(k_2.a, new FetchCompleteListener(this));
    }
}
