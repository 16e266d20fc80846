/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.reward.RewardedVideoAd.
 * Every load ends, asynchronously on the main looper, in onRewardedVideoAdFailedToLoad (no fill);
 * it is never loaded, and show does nothing, so no reward is ever given. */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the ad unit ID and request, which AdMob uses to fetch an ad.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
