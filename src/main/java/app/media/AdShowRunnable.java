/*
 * Shows the interstitial ad held in AdManager.fbInterstitialAd when run.
 */
package app.media;

public final class AdShowRunnable implements Runnable {
    @Override
    public void run() {
        AdManager.fbInterstitialAd.show();
    }
}
