/* Stand-in for Facebook Audience Network 5.x: com.facebook.ads.InterstitialAd. Every load ends,
 * asynchronously on the main looper, in the listener's onError (no fill); it is never loaded, and
 * show does nothing. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    /**
     * Both arguments are ignored; the SDK would request ads for this placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No Fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        adListener = null;
    }
}
