/*
 * Timeout run 6 s after the app-open ad load starts: unless the splash has already chosen the main
 * screen, it calls showAd, which shows a held ad or opens the main screen.
 */
package selrenix.womb.wombo;

import android.util.Log;

public class AdTimeoutRunnable implements Runnable {

    public final FetchCompleteListener listener;

    public AdTimeoutRunnable(FetchCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!magiSplashActivity.shouldOpenMain) {
            Log.d("FirebaseRemoteConfigLog", " finish first time 6000 sec.");
            listener.fetcher.activity.showAd();
        }
    }
}
