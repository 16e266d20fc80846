/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.MobileAds, the SDK's
 * entry point. Initializing does nothing; the rewarded video ad it hands out never fills. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Empty, where AdMob starts the SDK and its mediation adapters.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
