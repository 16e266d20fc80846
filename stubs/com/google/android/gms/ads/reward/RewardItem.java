/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.reward.RewardItem, the
 * reward that onRewarded reports (never, with the stand-in ad). */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
