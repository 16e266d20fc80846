/*
 * Drives the Vib tab (HomeFragment inside magiDrawerActivity) and a category's grid
 * (mbitMVTheme2Activity) against the catalogue server. It checks what the lists show, which screen
 * each tap starts and what is handed on to the preview. The lists fill in asynchronously, so every
 * test waits with Catalogue.waitFor on a sign that loading ended. The static ContentCache lists
 * are shared by every tab and grid built in a test. The last test depends on that order: it fills
 * the cache, then clears or nulls parts of it before building again.
 */
package app.songs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import java.util.ArrayList;

import app.AppUtils;
import app.data.ContentCache;
import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;
import device.Catalogue;
import talvano.magiMagicMyApplication;
import talvano.magimagicactivity.magiMagicPreviewActivity;
import talvano.magimagicactivity.mbitMVTheme2Activity;

/** The Vib tab and a category's template grid, filled from the catalogue server. */
@RunWith(RobolectricTestRunner.class)
public class VibTabTest {
    /**
     * Base URL of the running catalogue server, kept so the media addresses handed to the preview
     * can be compared in full.
     */
    private String server;

    @Before
    public void setUp() {
        // A server is started for every test, and each test uses the address it reports.
        server = Catalogue.start().url();
        // ContentCache fields are static, so lists loaded by one test would otherwise be shown by
        // the next without any request being made.
        ContentCache.categories = new ArrayList<>();
        ContentCache.templates = new ArrayList<>();
    }

    /** Starts the drawer as the app does and takes the Vib tab, its first page. */
    private static HomeFragment showTab() {
        magiDrawerActivity drawer = Robolectric.buildActivity(magiDrawerActivity.class).setup().get();
        // Page 0 of the drawer's pager is the Vib tab.
        drawer.viewPager.setCurrentItem(0);
        // Drains every activity start queued while the drawer was set up, so later
        // getNextStartedActivity calls see only starts caused by the test's own taps.
        while (shadowOf(drawer).getNextStartedActivity() != null) {
            // the permission request of the start
        }
        // The tab is looked up among the fragment manager's fragments by type; if the pager has
        // not created one, the helper fails at once with an AssertionError.
        for (Fragment fragment : drawer.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no Vib tab");
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers scroll to far positions such as 7 and idle the looper first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static int visibility(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).getVisibility();
    }

    @Test
    public void tabListsCategoriesAndFeaturedTemplatesAndACategoryOpensItsGrid() {
        HomeFragment tab = showTab();
        // The featured list getting an adapter is the sign that the tab's load has finished.
        Catalogue.waitFor(() -> tab.trendingList.getAdapter() != null);

        // Categories in their sequence, without "News".
        assertEquals(2, tab.categoryList.getAdapter().getItemCount());
        assertEquals("Birthday", text(tab.categoryList, 0, R.id.txtCategory));
        assertEquals("Love", text(tab.categoryList, 1, R.id.txtCategory));
        // Featured templates, new ones first, with their badges; the seventh cell is an ad cell,
        // and the seventh template comes after it.
        RecyclerView featured = tab.trendingList;
        // Seven templates plus one ad cell make 8 items: view type 1 at position 6 is the ad,
        // which pushes the seventh template to position 7.
        assertEquals(8, featured.getAdapter().getItemCount());
        assertEquals("Heart Beat", text(featured, 0, R.id.txtName));
        assertEquals(View.VISIBLE, visibility(featured, 0, R.id.txtNew));
        assertEquals(View.VISIBLE, visibility(featured, 0, R.id.txtHot));
        assertEquals("Cake Night", text(featured, 1, R.id.txtName));
        assertEquals(View.GONE, visibility(featured, 1, R.id.txtHot));
        assertEquals(View.GONE, visibility(featured, 2, R.id.txtNew));
        assertEquals(1, featured.getAdapter().getItemViewType(6));
        // Scrolling alone only requests a layout; idling the main looper runs it, so position 7
        // has a view holder before text() reads it.
        featured.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Heart Wave", text(featured, 7, R.id.txtName));
        // The loader is hidden once both lists are in place.
        assertEquals(View.GONE, tab.loader.getVisibility());

        // A category opens its grid with its name and id.
        tab.categoryList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(mbitMVTheme2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Love", opened.getStringExtra("name"));
        assertEquals("11", opened.getStringExtra("cat_id"));
        // The tap also records the category name in the static AppUtils.newCategory.
        assertEquals("Love", AppUtils.newCategory);

        // The grid is built from the captured intent, so it gets exactly the name and cat_id
        // extras the tab sent.
        mbitMVTheme2Activity grid = Robolectric.buildActivity(mbitMVTheme2Activity.class, opened).setup().get();
        Catalogue.waitFor(() -> grid.adapter != null);
        assertEquals("Love", grid.titleText.getText().toString());
        // Category 11 holds the same two templates that the parser test counts in its "data"
        // array.
        assertEquals(2, grid.adapter.getItemCount());
        assertEquals("Heart Beat", text(grid.recyclerView, 0, R.id.txtName));
        assertEquals(View.VISIBLE, visibility(grid.recyclerView, 0, R.id.txtNew));
        assertEquals("Heart Soft", text(grid.recyclerView, 1, R.id.txtName));
        assertEquals(View.GONE, visibility(grid.recyclerView, 1, R.id.txtNew));

        // A template opens the preview, handing its data over through the application.
        grid.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgThumb).performClick();
        Intent preview = shadowOf(grid).getNextStartedActivity();
        assertEquals(magiMagicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        magiMagicMyApplication app = magiMagicMyApplication.instance;
        // AppUtils.counter is static; after this single template tap the test expects it to be 1.
        assertEquals(1, AppUtils.counter);
        // The preview's inputs travel in fields of the application object rather than in the
        // intent: the preview video URL, the template zip URL, the template name and the category.
        assertEquals(server + "/media/preview_heart.mp4", app.lastPath);
        assertEquals(server + "/media/mv_heart.zip", app.savedPath);
        assertEquals("Heart Beat", app.tempPath);
        assertEquals("Love", app.selectedPath);
        assertTrue(app.offsetY > 0);
        // The recorded path is expected to end in the category's folder under .tempZIP.
        assertTrue(magiMagicMyApplication.statusText.endsWith(".tempZIP/Love"));
    }

    @Test
    public void sevenTemplatesShowTheSeventhAfterTheAdRow() {
        // The grid is opened directly with cat_id 24, and no tab is involved; its grid holds the
        // same seven templates, with the ad cell at position 6.
        Intent featured = new Intent(magiMagicMyApplication.instance, mbitMVTheme2Activity.class).putExtra("name", "Featured").putExtra("cat_id", "24");
        mbitMVTheme2Activity grid = Robolectric.buildActivity(mbitMVTheme2Activity.class, featured).setup().get();
        Catalogue.waitFor(() -> grid.adapter != null);
        assertEquals(8, grid.adapter.getItemCount());
        assertEquals(1, grid.adapter.getItemViewType(6));
        grid.recyclerView.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Heart Wave", text(grid.recyclerView, 7, R.id.txtName));
    }

    @Test
    public void offlineShowsTheRetryDialogWhichLoadsOnceOnline() {
        // The real active network is saved so it can be put back; setting it to null makes the app
        // see no connection.
        ConnectivityManager connectivity = (ConnectivityManager) magiMagicMyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeFragment tab = showTab();
        AlertDialog dialog = tab.networkDialog;
        assertTrue(dialog.isShowing());
        // While offline the tab shows the dialog and sets no adapter, so nothing was requested.
        assertNull(tab.categoryList.getAdapter());

        // Retry does nothing while offline.
        View retry = tab.networkView.findViewById(R.id.txtRetry);
        retry.performClick();
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network restored, the same retry view closes the dialog and starts the load
        // that was skipped.
        retry.performClick();
        assertFalse(dialog.isShowing());
        Catalogue.waitFor(() -> tab.trendingList.getAdapter() != null);
        assertEquals("Birthday", text(tab.categoryList, 0, R.id.txtCategory));
        assertEquals(8, tab.trendingList.getAdapter().getItemCount());
    }

    @Test
    public void cachedListsAreReusedAndAnUnknownCategoryShowsNoTemplates() {
        HomeFragment first = showTab();
        Catalogue.waitFor(() -> first.trendingList.getAdapter() != null);

        // Built again (as the pager does), the tab shows the cached lists at once.
        HomeFragment again = showTab();
        assertNotNull(again.categoryList.getAdapter());
        assertEquals(8, again.trendingList.getAdapter().getItemCount());

        // A category the catalogue does not know: the reply fails and the grid is empty.
        ContentCache.templates = new ArrayList<>();
        Intent unknown = new Intent(first.getActivity(), mbitMVTheme2Activity.class).putExtra("name", "Gone").putExtra("cat_id", "99");
        mbitMVTheme2Activity grid = Robolectric.buildActivity(mbitMVTheme2Activity.class, unknown).setup().get();
        // Even when the request fails the grid gets an adapter, which lets the wait end; it has no
        // items and the loader is hidden.
        Catalogue.waitFor(() -> grid.adapter != null);
        assertEquals(0, grid.adapter.getItemCount());
        assertEquals(View.GONE, grid.loader.getVisibility());

        // The templates fail to download while the categories are cached: the grid is empty.
        ContentCache.templates = null;
        System.setProperty("magic.server", "http://localhost:1");
        HomeFragment offline = showTab();
        // The wait is on the loader here, not the adapter, because the adapter may be set before
        // the failed download ends.
        Catalogue.waitFor(() -> offline.loader.getVisibility() == View.GONE);
        assertEquals(0, offline.trendingList.getAdapter().getItemCount());
    }
}
