/*
 * Drives MagiTabFragment, the drawer's fourth page, against a local catalogue server. The fragment
 * loads a trending list and a most-liked list of effects and copies sample photos out of the
 * assets on first run. A tap on a heart changes the local liked flag, the shown count, the heart
 * image and the count stored on the server, and a row tap opens the preview with the effect's
 * details. Offline, the fragment shows a network dialog that only a retry with a working network
 * closes. setUp clears the media root so every test starts as a first run.
 */
package app.media;

import static device.Catalogue.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Collections;

import app.files.FileUtils;
import app.files.MediaPaths;
import app.music.picker.JsonHttpParser;
import app.ui.dimens.storage.AppStorage;
import device.Catalogue;
import selrenix.womb.wombo.MagicalPreviewVideoActivity;
import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;
import server.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class MagiTabFragmentTest {
    private CatalogueServer server;
    private magiDrawerActivity activity;
    private MagiTabFragment tab;

    @Before
    public void setUp() throws Exception {
        server = Catalogue.start();
        // Clearing the media root makes the sample photos be copied again.
        FileUtils.deleteRecursively(new File(MediaPaths.rootPath));
    }

    /** Starts the drawer as the app does and takes the Magi tab, its fourth page. */
    private void open() {
        activity = Robolectric.buildActivity(magiDrawerActivity.class).setup().get();
        activity.viewPager.setCurrentItem(3);
        // Each getNextStartedActivity call removes one started intent, so the empty loop drains
        // them all, including the permission request made at start.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission request of the start
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MagiTabFragment) {
                tab = (MagiTabFragment) fragment;
            }
        }
    }

    /** Waits until the background tasks started so far have ended and told the screen. */
    private static void waitForTasks() {
        // Runs an empty AsyncTask and waits for its onPostExecute. AsyncTask.execute runs tasks
        // one at a time, so by then the tasks started earlier have finished and delivered their
        // results.
        boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done[0] = true;
            }
        }.execute();
        waitFor(() -> done[0]);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // the two hearts' placeholder colours
    private static final int LIKED = 0xFFDC1E3C;
    private static final int NOT_LIKED = 0xFFC8C8C8;

    /**
     * Reads pixel (1,1) of a bitmap drawable. Any other drawable, or none, gives 0, which matches
     * neither heart colour.
     */
    private static int color(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1) : 0;
    }

    /**
     * Asks the server for the style 1 list and returns the like_photo value of the row whose link
     * matches. It returns null when no row matches.
     */
    private static String likesOnServer(String link) throws Exception {
        JSONObject reply = new JsonHttpParser().sendRequest(MediaPaths.getMagiDataUrl(), "POST",
                Collections.singletonList(new BasicNameValuePair("style", "1")));
        JSONArray rows = reply.getJSONArray("table_magic_slideshow");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("link").equals(link)) {
                return rows.getJSONObject(i).getString("like_photo");
            }
        }
        return null;
    }

    @Test
    public void listsTheEffectsAndALikeChangesTheStoredCountAndTheHeart() throws Exception {
        open();
        waitFor(() -> tab.trendingList.getChildCount() == 2 && tab.likedItems.size() == 2);
        View aurora = tab.trendingList.getChildAt(0);
        ImageView heart = aurora.findViewById(R.id.imgLike);
        waitFor(() -> color(heart) == NOT_LIKED);
        assertEquals("Aurora", ((TextView) aurora.findViewById(R.id.txtName)).getText().toString());
        // the Most Like list comes in its own order
        assertEquals("bloom", tab.likedItems.get(0).title);
        // the first run copies the sample photos out of the assets
        waitFor(() -> new File(MediaPaths.getImageExDir(), "d6.jpg").isFile());
        // The sample-photo copy has finished, and Aurora starts out not liked.
        assertFalse(AppStorage.isLiked(activity, "aurora"));

        // One tap marks Aurora liked at once and raises its shown count from 4 to 5. The heart and
        // the server's count follow later.
        heart.performClick();
        assertTrue(AppStorage.isLiked(activity, "aurora"));
        assertEquals("5", tab.trendingItems.get(0).category);
        waitFor(() -> color(heart) == LIKED);
        // BooleanSupplier cannot throw checked exceptions, so a failed request is rethrown as an
        // AssertionError.
        waitFor(() -> {
            try {
                return "5".equals(likesOnServer("aurora"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // A second tap undoes the like: the local flag clears and the count falls back to 4
        // everywhere.
        heart.performClick();
        assertFalse(AppStorage.isLiked(activity, "aurora"));
        waitFor(() -> color(heart) == NOT_LIKED);
        waitFor(() -> {
            try {
                return "4".equals(likesOnServer("aurora"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // A row tap opens the preview, passing the link, icon, like and download counts, and music
        // name as extras.
        aurora.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(MagicalPreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("aurora", preview.getStringExtra("source_link"));
        assertEquals("icon.png", preview.getStringExtra("icon_link"));
        assertEquals("4", preview.getStringExtra("like"));
        assertEquals("30", preview.getStringExtra("download"));
        assertEquals("Sine 440", preview.getStringExtra("music"));
    }

    @Test
    public void anEffectLikedPastAnotherComesFirstOnMostLikeWhenTheTabReloads() throws Exception {
        // other users' likes have brought Aurora level with Bloom
        new JsonHttpParser().sendRequest(server.url() + "/Magi/Update_Like.php/aurora/9", "POST", Collections.emptyList());
        open();
        waitFor(() -> tab.trendingList.getChildCount() == 2 && tab.likedItems.size() == 2);
        // With the counts level, Bloom still comes first.
        assertEquals("bloom", tab.likedItems.get(0).title);

        // One like raises Aurora to 10, past Bloom.
        tab.trendingList.getChildAt(0).findViewById(R.id.imgLike).performClick();
        waitFor(() -> {
            try {
                return "10".equals(likesOnServer("aurora"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Opening again builds a new drawer activity, so both lists are fetched again and Aurora
        // now leads.
        open();
        waitFor(() -> tab.likedItems.size() == 2);
        assertEquals("aurora", tab.likedItems.get(0).title);
        assertEquals("bloom", tab.likedItems.get(1).title);
    }

    @Test
    public void offlineTheListsStayEmptyBehindADialogThatOnlyRetryWithANetworkCloses() throws Exception {
        // a fresh start: no earlier reply kept
        JsonHttpParser.inputStream = null;
        JsonHttpParser.responseText = "";
        JsonHttpParser.jsonResult = null;
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // A connected Wi-Fi network, kept aside to restore later.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // With no active network and the server stopped, the tab can load nothing.
        network.setActiveNetworkInfo(null);
        server.stop();

        open();
        waitForTasks();
        assertTrue(tab.networkDialog.isShowing());
        assertTrue(tab.trendingItems.isEmpty() && tab.likedItems.isEmpty());
        TextView retry = tab.networkDialogView.findViewById(R.id.txtRetry);
        // Retrying while still offline leaves the dialog open.
        retry.performClick();
        assertTrue(tab.networkDialog.isShowing());

        network.setActiveNetworkInfo(wifi);
        server = Catalogue.start();
        // With the network and the server back, retry closes the dialog and both lists load.
        retry.performClick();
        assertFalse(tab.networkDialog.isShowing());
        waitFor(() -> tab.trendingItems.size() == 2 && tab.likedItems.size() == 2);
    }
}
