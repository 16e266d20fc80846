/*
 * Runs the app's start from the splash to the drawer and checks what that start leaves behind: the
 * drawer's five tabs, the first tab filled from the catalogue, the saved recent date and its
 * preference flag, the FFmpeg address and the watermark files. magiSplashActivity keeps its flags
 * in static fields that outlive one test in the same JVM, so freshProcess clears them before each
 * test as a new process would. idle advances the main looper's clock so the splash's delayed
 * runnables get their turn. drawerStartedAgain then scans the queued start intents for an extra
 * launch of the drawer.
 */
package selrenix.womb.wombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.Tasks;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Date;

import app.MagicDataStore;
import app.media.AdManager;
import app.media.ffmpeg.FfmpegConfig;
import app.songs.ui.HomeFragment;
import start.Start;

/** The start: the splash's config and ad flow on the stand-ins, then the drawer and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // Without this reset, a flag such as adFailed or configFetched left by the previous test
        // would send the splash down a different path.
        magiSplashActivity.configFetched = false;
        magiSplashActivity.shouldOpenMain = false;
        magiSplashActivity.adDisabled = false;
        magiSplashActivity.adFailed = false;
        magiSplashActivity.adShowing = false;
    }

    private void idle(int seconds) {
        // Runs every task posted to the main looper that falls due within the given time; for
        // example, idle(20) lets any launch delayed by up to 20 seconds fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private boolean drawerStartedAgain() {
        // Takes queued start intents one by one until the queue is empty, and returns true at the
        // first one aimed at magiDrawerActivity; intents taken before that point are consumed.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(magiDrawerActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSplashOpensTheDrawerOnceWithItsFiveTabsFilledFromTheCatalogue() {
        Activity screen = Start.reach();

        assertEquals(magiDrawerActivity.class, screen.getClass());
        TabLayout tabs = screen.findViewById(R.id.viewpagertab);
        String[] titles = {"Vib", "Magical", "Lyrical", "Magi", "Face"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // Position 0 of the pager is the Vib tab, whose trending list holds the 8 entries served
        // by the catalogue.
        HomeFragment vib = (HomeFragment) ((magiDrawerActivity) screen).pagerAdapter.instantiateItem(((magiDrawerActivity) screen).viewPager, 0);
        assertEquals(8, vib.trendingList.getAdapter().getItemCount());
        // The ad stand-in has no fill: the splash's own way to the drawer, taken once.
        assertTrue(magiSplashActivity.adFailed);
        // Twenty seconds of idling gives any delayed path from the splash the chance to open the
        // drawer a second time; none may do so.
        idle(20);
        assertFalse(drawerStartedAgain());
        // The first run's recent date, and the drawer's start: screen size, FFmpeg address, watermarks.
        assertNotNull(MagicDataStore.loadRecentDate(app));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("firstRecentMagicData", true));
        assertTrue(magiDrawerActivity.screenWidth > 0);
        // The FFmpeg address is the magic.server system property with "/ffmpeg" appended.
        assertEquals(System.getProperty("magic.server") + "/ffmpeg", FfmpegConfig.ffmpegUrl);
        // The watermark path is the drawer's zip directory joined with the resource's file name;
        // the decoded image must be 170 pixels wide.
        File watermark = new File(((magiDrawerActivity) screen).getZipDirectory(app) + app.getString(R.string.watermark_image));
        assertEquals(170, BitmapFactory.decodeFile(watermark.getPath()).getWidth());
        assertTrue(new File(((magiDrawerActivity) screen).getZipDirectory(app) + app.getString(R.string.watermark_images)).isFile());
    }

    @Test
    public void aConfigActivatedLateCopiesTheIdsButLoadsNoAdAndTheRecentDateStays() {
        // Builds the splash directly rather than through Start.reach, so the test can keep a
        // reference and call its listener later.
        magiSplashActivity splash = Robolectric.buildActivity(magiSplashActivity.class).setup().get();
        // Five seconds of idling are enough here for the splash to start the drawer.
        idle(5);
        assertEquals(magiDrawerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Date first = MagicDataStore.loadRecentDate(app);

        // A fetch that activates new values after the drawer opened.
        AdManager.appOpenAdId = null;
        // A task that succeeded with true stands for a fetch that finished after the drawer
        // opened. appOpenAdId was set to null just before, so reading "" afterwards proves the
        // listener copied the ids. A null thirdRunnable shows that no ad load was scheduled.
        new FetchCompleteListener(new RemoteConfigFetcher(splash)).onComplete(Tasks.forResult(true));
        assertEquals("", AdManager.appOpenAdId);
        assertTrue(magiSplashActivity.configFetched);
        assertNull(splash.thirdRunnable);
        idle(20);
        assertFalse(drawerStartedAgain());

        // A later start keeps the first run's date.
        idle(60);
        // A second splash started 60 idle seconds later must not overwrite the saved recent date,
        // so the date stays equal to the one from the first run.
        Robolectric.buildActivity(magiSplashActivity.class).setup();
        assertEquals(first, MagicDataStore.loadRecentDate(app));
    }
}
