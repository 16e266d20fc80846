/*
 * Opens magiDrawerActivity on its fifth page and takes the magiVELRANORSecondFragment it holds. A
 * local CatalogueServer serves the catalogue; it is started before each case and stopped after it.
 * The trending list's rows come from that catalogue, with an ad row at position 1. A like moves an
 * effect into the most-liked list through LikeStorage. Apply downloads the effect's zip, records
 * where it went in AppState and opens the choose screen. Rows are read by laying the lists out by
 * hand.
 */
package com.video.magiFaceUtils;

import static com.video.magiFaceUtils.FaceFlow.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.velranor.util.AppState;
import app.velranor.util.LikeStorage;
import device.Catalogue;
import server.CatalogueServer;
import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;

/** The Face tab: the effect lists from the catalogue, likes, and downloading an effect. */
@RunWith(RobolectricTestRunner.class)
public class FaceEffectsTest {
    private CatalogueServer server;
    private magiDrawerActivity host;
    private magiVELRANORSecondFragment tab;

    @Before
    public void setUp() throws Exception {
        FaceFlow.startDevice();
        server = Catalogue.start();
        // The drawer, started as the app does, holds the tab on its fifth page.
        host = Robolectric.buildActivity(magiDrawerActivity.class).setup().get();
        host.viewPager.setCurrentItem(4);
        // Drains every activity the drawer started at launch, so later getNextStartedActivity
        // calls see only starts the case caused.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // the permission request of the start
        }
        // The fragment list holds the drawer's other pages too. The last instance of the tab class
        // wins, and tab stays null if none was created.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof magiVELRANORSecondFragment) {
                tab = (magiVELRANORSecondFragment) fragment;
            }
        }
        // The tab fills its lists after setup, so waitFor returns only once the trending list has
        // an adapter and at least one child row.
        waitFor(() -> tab.trendingList.getAdapter() != null && tab.trendingList.getChildCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds rows only once measured and laid out. 480 by 4000 is tall enough
        // for every row, so findViewHolderForAdapterPosition finds any position instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.txttitle)).getText().toString();
    }

    @Test
    public void trendingListFillsFromTheCatalogueWithAnAdRow() {
        assertEquals(View.GONE, tab.loadingGif.getVisibility());
        // Three effects and one ad: Smile, the ad at 1, Wink, then Hero. The ad row is recognised
        // by its llAdview.
        assertEquals(4, tab.trendingList.getAdapter().getItemCount());
        assertEquals("Smile", title(row(tab.trendingList, 0)));
        assertNotNull(row(tab.trendingList, 1).findViewById(R.id.llAdview));
        assertEquals("Wink", title(row(tab.trendingList, 2)));
        assertEquals("Hero", title(row(tab.trendingList, 3)));
    }

    @Test
    public void aLikeMovesAnEffectIntoMostLikedAndBack() {
        // Likes Hero at row 3; the most-liked list then holds that one effect alone.
        row(tab.trendingList, 3).findViewById(R.id.imgfavourite).performClick();
        tab.mostLikeTab.performClick();
        assertEquals(View.VISIBLE, tab.mostLikeList.getVisibility());
        assertEquals(View.GONE, tab.emptyMessage.getVisibility());
        assertEquals(1, tab.mostLikeList.getAdapter().getItemCount());
        assertEquals("Hero", title(row(tab.mostLikeList, 0)));

        // Unliking from the most-liked list clears the stored flag and switches at once to the
        // empty message, which reopening the tab keeps.
        row(tab.mostLikeList, 0).findViewById(R.id.imgfavourite).performClick();
        assertFalse(LikeStorage.getPreferenceFlag(host, "Hero"));
        assertEquals(View.VISIBLE, tab.emptyMessage.getVisibility());
        assertEquals(View.GONE, tab.mostLikeList.getVisibility());
        tab.mostLikeTab.performClick();
        assertEquals(View.VISIBLE, tab.emptyMessage.getVisibility());
    }

    @Test
    public void aDownloadOpensTheChooseScreenWithTheArchiveOnDisk() throws Exception {
        // Apply on Smile. The zip lands at Android/smile.zip on external storage, its path goes to
        // AppState.folderName and the bare name to sourcePath, and its bytes match the served
        // file.
        row(tab.trendingList, 0).findViewById(R.id.btnapply).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(magiVELRANORChooseActivity.class.getName(), next.getComponent().getClassName());
        File archive = new File(Environment.getExternalStorageDirectory(), "Android/smile.zip");
        assertEquals(archive.getPath(), AppState.folderName);
        assertEquals("smile", AppState.sourcePath);
        assertArrayEquals(Files.readAllBytes(new File(FaceFlow.DATA, "face/zip/smile.zip").toPath()),
                Files.readAllBytes(archive.toPath()));

        // A download that fails says so and opens nothing.
        magiVELRANORSecondFragment.favouriteFaces.get(0).zip += "-gone";
        // Index 0 of the static favouriteFaces list now names an archive the server lacks, and row
        // 0, which shows that effect, is pressed again.
        row(tab.trendingList, 0).findViewById(R.id.btnapply).performClick();
        // Waits for either a toast or a start, so the wait ends whichever comes first. The asserts
        // then require the toast and no activity.
        waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("Can't download this effect", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
