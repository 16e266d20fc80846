package app.media;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import selrenix.womb.wombo.AppOpenManager;

/**
 * Full-screen content callback for the app open ad.
 */
public final class AppOpenAdCallback extends FullScreenContentCallback {

  /**
   * The error argument is ignored.
   */
  @Override
  public void onAdFailedToShowFullScreenContent(final AdError loadAdError) {
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    // Drop the shown ad, clear the showing flag and load the next one.
    AppOpenManager.appOpenAd = null;
    AppOpenManager.isShowingAd = false;
    AppOpenManager.loadAd();
  }

  @Override
  public void onAdShowedFullScreenContent() {
    // The flag set here is cleared again in onAdDismissedFullScreenContent() after the ad closes.
    AppOpenManager.isShowingAd = true;
  }
}
