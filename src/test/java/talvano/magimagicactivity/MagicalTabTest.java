/*
 * Drives the Magical tab end to end under Robolectric against a catalogue server started for each
 * test. The drawer is built, its second page is taken, and the test waits until the static
 * category and trending adapters fill. A category click then starts the themes screen, and a theme
 * click there starts the preview and records the theme as opened. Other tests build the carousel
 * and themes screens straight from the static category name and preview URL. One test points the
 * server address at a closed port to reach the retry dialog.
 */
package talvano.magimagicactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import app.AppUtils;
import app.MagicDataStore;
import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;
import device.Catalogue;
import talvano.magiMagicMyApplication;

/** The Magical tab, a category's themes and the category carousel, filled from the catalogue server. */
@RunWith(RobolectricTestRunner.class)
public class MagicalTabTest {
    private String server;
    private magiMagicMyApplication app;

    @Before
    public void setUp() throws Exception {
        // The URL is kept to build the expected preview and media addresses, which the app forms
        // from the same server.
        server = Catalogue.start().url();
        app = magiMagicMyApplication.instance;
        // The themes dated from this day up to three days later are new.
        MagicDataStore.saveRecentDate(app, AppUtils.dateFormat.parse("01-01-2024 10:00:00 AM"));
        // An empty opened list means no theme starts out marked as seen; the first test later
        // finds exactly one opened id in it.
        MagicDataStore.saveMagicList(app, new ArrayList<>());
        // The adapters are static, so they are cleared here; otherwise the waits on them being
        // non-null could pass on a list left by an earlier test.
        magiMagicMainFragment.trendingAdapter = null;
        magiMagicMainFragment.categoryAdapter = null;
    }

    /** Starts the drawer as the app does and takes the Magical tab, its second page. */
    private static magiMagicMainFragment showTab() {
        // setup() takes the activity through create, start and resume, so its pages and fragments
        // exist before the tab is chosen.
        magiDrawerActivity drawer = Robolectric.buildActivity(magiDrawerActivity.class).setup().get();
        drawer.viewPager.setCurrentItem(1);
        // getNextStartedActivity takes intents off a queue, so this empty loop drains every start
        // so far and later reads see only intents the test itself causes.
        while (shadowOf(drawer).getNextStartedActivity() != null) {
            // the permission request of the start
        }
        // The tab is found by type among the drawer's fragments; if none is a
        // magiMagicMainFragment the test fails below.
        for (Fragment fragment : drawer.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof magiMagicMainFragment) {
                return (magiMagicMainFragment) fragment;
            }
        }
        throw new AssertionError("no Magical tab");
    }

    private static View cell(RecyclerView list, int position, int id) {
        // A holder is null for a position that has not been laid out yet.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // below the fold of the drawer's page: scrolled into view, as a user would
            list.scrollToPosition(position);
            // Idling the main looper for one 16 ms frame lets the scroll lay the row out; if it is
            // still missing, the next line throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) cell(list, position, R.id.txtName)).getText().toString();
    }

    private static boolean isNew(RecyclerView list, int position) {
        return cell(list, position, R.id.txtNew).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabMarksNewThemesAndACategoryOpensItsThemesAndAThemeThePreview() throws Exception {
        magiMagicMainFragment tab = showTab();
        // Both lists load asynchronously, and the wait ends only when both static adapters are
        // set.
        Catalogue.waitFor(() -> magiMagicMainFragment.trendingAdapter != null && magiMagicMainFragment.categoryAdapter != null);

        assertEquals(2, tab.categoryList.getAdapter().getItemCount());
        assertEquals("Glow", ((TextView) cell(tab.categoryList, 0, R.id.txtCategory)).getText().toString());
        assertEquals(View.VISIBLE, cell(tab.categoryList, 0, R.id.imgSelect).getVisibility());
        // Trending: new from the stored day up to three days later, both ends included.
        RecyclerView trending = tab.trendingList;
        // Of the four trending themes, positions 0 and 2 fall inside the new window and positions
        // 1 and 3 fall outside it.
        assertEquals(4, trending.getAdapter().getItemCount());
        assertEquals("Glow Hearts", name(trending, 0));
        assertTrue(isNew(trending, 0));
        assertFalse(isNew(trending, 1));
        assertTrue(isNew(trending, 2));
        assertFalse(isNew(trending, 3));

        // Clicking the first category starts the themes screen and leaves the category's address
        // in the static previewUrl: the server's trending path with 21 appended.
        tab.categoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(magiMagicTheme2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server + "/magical/trending/21", magiMagicMainFragment.previewUrl);

        // The themes screen is built from the intent the click produced, so it sees the same
        // extras a real start would.
        magiMagicTheme2Activity themes = Robolectric.buildActivity(magiMagicTheme2Activity.class, opened).setup().get();
        Catalogue.waitFor(() -> themes.adapter != null);
        assertEquals("Glow", themes.titleText.getText().toString());
        assertEquals(2, themes.adapter.getItemCount());
        assertEquals("Glow Night", name(themes.categoryList, 1));
        assertTrue(isNew(themes.categoryList, 0));

        // Opening a theme: it is no longer new, from today on, and the preview gets its data.
        cell(themes.categoryList, 0, R.id.imgThumb).performClick();
        Intent preview = shadowOf(themes).getNextStartedActivity();
        assertEquals(magiMagicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Opening the theme stores its id as the only opened one and moves the stored recent date
        // to now; the check allows 60 s for a slow run.
        assertEquals(Arrays.asList(103), MagicDataStore.loadMagicList(app));
        assertTrue(new Date().getTime() - MagicDataStore.loadRecentDate(app).getTime() < 60000);
        // The cell redraws after the click, so the test waits for the New mark to go rather than
        // reading it at once.
        Catalogue.waitFor(() -> !isNew(themes.categoryList, 0));
        // These application fields are what the preview reads: counter 0, then the media, zip,
        // theme and category values of the opened theme.
        assertEquals(0, AppUtils.counter);
        assertEquals(2, app.defaultSpan);
        assertEquals(server + "/media/preview_glow.mp4", app.lastPath);
        assertEquals(server + "/media/magic_glow.zip", app.savedPath);
        assertEquals("Glow Hearts", app.tempPath);
        assertEquals("Glow", app.selectedPath);
        assertEquals(1449, app.offsetY);
    }

    @Test
    public void carouselListsTheCategoryThemesAndOpensThePreview() {
        // As the home screen's category click leaves them.
        magiMagicMainFragment.selectedCategoryName = "Sparkle";
        magiMagicMainFragment.previewUrl = magiMagicMainFragment.GetTrendingUrl() + 22;
        // The carousel reads the static name and URL while it is set up, so both are assigned
        // before it is built.
        magiMagicViewPagerActivity carousel = Robolectric.buildActivity(magiMagicViewPagerActivity.class).setup().get();
        Catalogue.waitFor(() -> carousel.adapter != null);

        assertEquals("Sparkle", carousel.catNameText.getText().toString());
        assertEquals(2, carousel.adapter.getItemCount());
        assertEquals("Spark Lines", name(carousel.catRecyclerView, 0));
        assertFalse(isNew(carousel.catRecyclerView, 0));

        // The second theme is the one opened, and the application fields then describe it, with a
        // span of 1 where the first test had 2.
        cell(carousel.catRecyclerView, 1, R.id.imgThumb).performClick();
        Intent preview = shadowOf(carousel).getNextStartedActivity();
        assertEquals(magiMagicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Spark Day", app.tempPath);
        assertEquals(1, app.defaultSpan);
        assertEquals(server + "/media/magic_spark.zip", app.savedPath);
    }

    @Test
    public void sevenThemesShowTheSeventhAfterTheAdCell() {
        magiMagicMainFragment.selectedCategoryName = "Shine";
        magiMagicMainFragment.previewUrl = magiMagicMainFragment.GetTrendingUrl() + 23;
        magiMagicTheme2Activity themes = Robolectric.buildActivity(magiMagicTheme2Activity.class).setup().get();
        Catalogue.waitFor(() -> themes.adapter != null);
        // Seven themes give eight items: themes one to six at positions 0 to 5, the ad cell of
        // view type 1 at 6, and the seventh theme at 7.
        assertEquals(8, themes.adapter.getItemCount());
        assertEquals(1, themes.adapter.getItemViewType(6));
        assertEquals("Shine 7", name(themes.categoryList, 7));

        // The tab's trending list, as long.
        String trending = magiMagicMainFragment.trendingUrl;
        // The tab's trending address is swapped for the Shine category's so its list also holds
        // seven themes. It is restored right after showTab, by which time the tab has made its
        // request, and the restore keeps later tests on the real address.
        magiMagicMainFragment.trendingUrl = magiMagicMainFragment.previewUrl;
        magiMagicMainFragment tab = showTab();
        magiMagicMainFragment.trendingUrl = trending;
        Catalogue.waitFor(() -> magiMagicMainFragment.trendingAdapter != null);
        assertEquals("Shine 7", name(tab.trendingList, 7));
    }

    @Test
    public void failedRepliesShowTheRetryDialogOrNothing() {
        String trending = magiMagicMainFragment.trendingUrl;
        // The category list cannot be had: the network dialog, whose retry loads it.
        System.setProperty("magic.server", "http://localhost:1");
        magiMagicMainFragment tab = showTab();
        Catalogue.waitFor(() -> tab.networkDialog != null);
        AlertDialog dialog = tab.networkDialog;
        assertTrue(dialog.isShowing());
        assertNull(magiMagicMainFragment.categoryAdapter);
        // The catalogue is started again before the retry, so the reload the retry makes can reach
        // it.
        Catalogue.start();
        tab.dialogView.findViewById(R.id.txtRetry).performClick();
        // The retry closes the dialog at once; the reload finishes later, hence the wait.
        assertFalse(dialog.isShowing());
        Catalogue.waitFor(() -> magiMagicMainFragment.categoryAdapter != null);
        assertEquals(2, magiMagicMainFragment.categoryAdapter.getItemCount());

        // A category without themes: the loader closes and no list is set.
        magiMagicMainFragment.previewUrl = trending.substring(0, trending.length() - 1) + 99;
        magiMagicTheme2Activity themes = Robolectric.buildActivity(magiMagicTheme2Activity.class).setup().get();
        // The loading dialog is a static on AppUtils, and its closing is the only sign that the
        // empty reply was handled.
        Catalogue.waitFor(() -> !AppUtils.loadingDialog.isShowing());
        assertNull(themes.adapter);
    }
}
