/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.appopen.AppOpenAd, the
 * app open ad. Every load ends, asynchronously on the main looper, in
 * AppOpenAdLoadCallback.onAppOpenAdFailedToLoad (no fill), so no AppOpenAd is ever handed out;
 * show does nothing. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /**
     * All arguments but loadCallback are ignored, while AdMob sends the request with them.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAppOpenAdFailedToLoad(
                new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")));
    }

    /**
     * Empty, whereas AdMob shows the ad and reports through the given callback.
     */
    public void show(Activity activity, FullScreenContentCallback fullScreenContentCallback) {
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
