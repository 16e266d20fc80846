/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.InterstitialAd. Every
 * load ends, asynchronously on the main looper, in AdListener.onAdFailedToLoad (no fill); it is
 * never loaded, and show does nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Needs no ad unit ID, unlike AdMob, which throws when none was set before loadAd.
     */
    public void loadAd(AdRequest adRequest) {
        // The listener is read when the result is delivered, so one set after loadAd still hears it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
