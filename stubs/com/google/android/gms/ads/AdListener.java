/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.AdListener, the event
 * callbacks of a banner, interstitial or native ad loader. The stand-in loaders only ever report
 * onAdFailedToLoad (no fill). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
