package app.media;

import c.j.b.c.a.a_2;
import c.j.b.c.a.l_2;

import selrenix.womb.wombo.AppOpenManager;

/**
 * Full-screen content callback for the app open ad.
 */
public final class AppOpenAdCallback extends l_2 {

  /**
   * The error argument is ignored.
   */
  @Override
  public void a(final a_2 loadAdError) {
  }

  @Override
  public void a() {
    // Drop the shown ad, clear the showing flag and load the next one.
    AppOpenManager.appOpenAd = null;
    AppOpenManager.isShowingAd = false;
    AppOpenManager.loadAd();
  }

  @Override
  public void b() {
    // The flag set here is cleared again in a() after the ad closes.
    AppOpenManager.isShowingAd = true;
  }
}
