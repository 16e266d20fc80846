/*
 * Robolectric tests of two ad helpers, app.AdManager and app.media.AdManager, covering fallback,
 * hiding, retry and the single release of a waiting screen. Each test runs the main looper after
 * loading, so queued ad callbacks arrive before the assertions.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import selrenix.womb.wombo.BaseActivity;

/** The ad placements the screens ask for, with ad networks that never fill. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;
    private LinearLayout layout;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the loaders get a fully
        // started screen.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        layout = new LinearLayout(activity);
        // Every id is set so each loader actually tries its network. The held interstitials are
        // cleared so that no earlier test leaves one behind.
        app.media.AdManager.fbNativeBannerAdId = "fb-banner";
        app.media.AdManager.adaptiveBannerAdId = "admob-banner";
        app.media.AdManager.fbNativeAdId = "fb-native";
        app.media.AdManager.nativeAdId = "admob-native";
        app.media.AdManager.fbInterstitialAdId = "fb-interstitial";
        app.media.AdManager.interstitialAdId = "admob-interstitial";
        AdManager.fbInterstitial = null;
        AdManager.admobInterstitial = null;
    }

    private static void idle() {
        // Runs only the tasks due now; delayed ones wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerFallsBackToAdmobAndIsHiddenWhenNeitherFills() {
        AdManager.loadFbBannerAd(activity, layout);
        idle();
        // One AdView child inside a hidden layout: the fallback banner was added and then hidden.
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void nativeAdFallsBackToAdmobAndShowsNothingWhenNeitherFills() {
        AdManager.loadFbNativeAd(activity, layout);
        AdManager.loadFbNativeChangeViewAd(activity, layout);
        app.media.AdManager.loadNativeAd(activity, layout);
        idle();
        // Three native loaders into one layout leave it empty.
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void interstitialsThatDoNotFillAreLoadedAgainFifteenSecondsLater() {
        AdManager.loadFbInterstitial(activity);
        AdManager.loadAdmobInterstitial(activity);
        idle();
        // Kept to prove, by identity, that the retry made a new interstitial.
        InterstitialAd first = AdManager.fbInterstitial;
        AdManager.showInterstitial(activity);
        AdManager.retryAdLoads(activity);
        // Moves the looper clock forward 15 seconds so the delayed reload runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNotSame(first, AdManager.fbInterstitial);
    }

    @Test
    public void interstitialThatDoesNotFillReleasesTheWaitingScreenOnce() {
        // An array, because a lambda can only change a captured value through an object.
        int[] closed = {0};
        new app.media.AdManager(() -> closed[0]++);
        app.media.AdManager.loadFacebookInterstitial(activity);
        app.media.AdManager.loadAdmobInterstitial(activity);
        idle();
        app.media.AdManager.showInterstitial();
        assertEquals(1, closed[0]);
        // The callback is expected to be dropped once it has been called.
        assertNull(app.media.AdManager.adCallback);
    }

    @Test
    public void withoutAdIdsNothingIsPlacedAndTheConfigDefaultsArrive() {
        app.media.AdManager.fbNativeBannerAdId = null;
        app.media.AdManager.adaptiveBannerAdId = null;
        AdManager.loadFbBannerAd(activity, layout);
        idle();
        assertEquals(0, layout.getChildCount());
        // With the ids absent, the loader is expected to leave empty strings in their place.
        assertEquals("", app.media.AdManager.adaptiveBannerAdId);
        assertEquals("", app.media.AdManager.fbNativeBannerAdId);
    }
}
