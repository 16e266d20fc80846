/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.FullScreenContentCallback,
 * the show callbacks of full-screen ads such as the app open ad. No ad is ever shown here. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
