/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.reward.RewardedVideoAdListener,
 * the events of a rewarded video ad. The stand-in ad only ever reports a failed load. */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();
}
