/*
 * Drives the lyrical song tab (SelectSongsFragment, the third page of the drawer activity) against
 * a local catalogue server. The tests cover language selection, category pages, song search,
 * downloading a chosen song and going on to the photo picker, and what happens with failed or
 * offline requests. Each test first stores a language id in shared preferences, then opens the tab
 * and polls with waitFor until the background requests have filled the pagers and lists. setUp
 * resets the static state that earlier tests could leave behind: the main URL, the reload flag and
 * the mp3 folder.
 */
package app.callback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiImagePickerActivity;
import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiLanguageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.AppUtils;
import app.dialog.AudioDialog;
import app.lyrics.LyricsHolder;
import app.sticker.lyrics.ui.LyricsFragment;
import app.ui.dimens.storage.AppStorage;
import device.DeviceMedia;
import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;
import device.Catalogue;
import server.CatalogueServer;
import talvano.magimagicFragment.magiMagicHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class LyricalTabTest {
    /**
     * The catalogue's data folder. One test copies a song from it into the mp3 folder so that the
     * song already counts as on disk.
     */
    private static final File DATA = new File("stubs/server/data");
    private CatalogueServer server;
    private ActivityController<magiDrawerActivity> host;
    private SelectSongsFragment tab;

    @Before
    public void setUp() throws Exception {
        server = Catalogue.start();
        magiMagicHomeActivity.mainUrl = magiMagicHomeActivity.GetMainUrlLyrical();
        // needsReload is static. Clearing it keeps a flag set by an earlier test from forcing an
        // extra reload.
        SelectSongsFragment.needsReload = false;
        DeviceMedia.playsMedia();
        // Emptying the mp3 folder makes every song start as not yet downloaded.
        AppUtils.deleteRecursively(new File(AppStorage.baseDir, "mp3"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 300 times. Each round sleeps 10 ms of real time so worker threads can progress,
     * then advances the paused main looper by 20 ms so posted and delayed work runs. The final
     * assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private void storeLanguage(int id) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("LanguageLMagic", Context.MODE_PRIVATE).edit()
                .putInt(context.getString(R.string.setlanguage), id).commit();
    }

    /**
     * setup() takes the drawer activity through create, start and resume. Switching to index 2
     * brings up the song tab, which is then picked out of the fragment manager.
     */
    private void openTab() throws InterruptedException {
        host = Robolectric.buildActivity(magiDrawerActivity.class).setup();
        host.get().viewPager.setCurrentItem(2);
        for (Fragment fragment : host.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectSongsFragment) {
                tab = (SelectSongsFragment) fragment;
            }
        }
    }

    private List<String> pageTitles() {
        List<String> titles = new ArrayList<>();
        // A null adapter gives an empty list instead of an error, so callers can poll before the
        // categories arrive.
        for (int i = 0; tab.pagerAdapter != null && i < tab.pagerAdapter.getCount(); i++) {
            titles.add(tab.pagerAdapter.getPageTitle(i).toString());
        }
        return titles;
    }

    private LyricsFragment page(int index) throws InterruptedException {
        LyricsFragment page = tab.songFragments.get(index);
        // Waits until the list has laid out one row for each adapter item, with at least one item,
        // so that rows can be fetched by index.
        waitFor(() -> page.listView != null && page.listView.getChildCount() == page.adapter.getCount()
                && page.adapter.getCount() > 0);
        return page;
    }

    private static List<String> songs(LyricsFragment page) {
        List<String> names = new ArrayList<>();
        for (LyricsFragment.LyricItem item : page.lyrics) {
            names.add(item.name);
        }
        return names;
    }

    @Test
    public void theTabListsTheLanguagesAndTheCategoriesOfTheStoredLanguage() throws Exception {
        // For language 1 the catalogue has two categories, Romance and Party, shown in that order.
        storeLanguage(1);
        openTab();
        waitFor(() -> pageTitles().size() == 2 && tab.languageAdapter != null);
        assertEquals(List.of("Romance", "Party"), pageTitles());
        assertEquals("Romance", tab.categoryLabel.getText().toString());
        assertEquals(3, tab.languageAdapter.getItemCount());
        waitFor(() -> tab.languageList.getChildCount() == 3);
        // Position 1 is the stored language, so only its row shows the select mark; position 0
        // keeps its mark invisible.
        RecyclerView.ViewHolder hindi = tab.languageList.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, hindi.itemView.findViewById(R.id.imgSelect).getVisibility());
        assertEquals(View.INVISIBLE, tab.languageList.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.imgSelect).getVisibility());
        assertEquals(R.drawable.lan_hindi, shadowOf(((ImageView) hindi.itemView.findViewById(R.id.iv_lan))
                .getDrawable()).getCreatedFromResId());

        // A page change names its category.
        tab.viewPager.setCurrentItem(1);
        // The label follows the page change without waiting.
        assertEquals("Party", tab.categoryLabel.getText().toString());

        // A language tapped in the strip is marked and its categories load.
        tab.languageList.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> pageTitles().equals(List.of("Bhangra")));
        // The tapped position, 2, becomes the drawer activity's static stored status.
        assertEquals(2, magiDrawerActivity.storedStatus);
        assertEquals(View.VISIBLE, tab.languageList.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.imgSelect).getVisibility());

        // The new list opens at its first page, and search filters that page.
        LyricsFragment bhangra = page(0);
        tab.searchButton.performClick();
        tab.searchView.setQuery("Sun", false);
        // No Bhangra song contains "Sun", so the page's list is emptied.
        assertTrue(songs(bhangra).isEmpty());
    }

    @Test
    public void aCategoryListTheServerFailsIsAskedForOnceMoreOnly() throws Exception {
        // The catalogue has no categories for language 9: it answers with an error.
        storeLanguage(9);
        openTab();
        // After the second failure, 50 more idle rounds of about 10 ms each show that no third
        // request follows.
        waitFor(() -> failedCategoryRequests() >= 2);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(2, failedCategoryRequests());
        assertTrue(pageTitles().isEmpty());
    }

    /**
     * Counts the networking log lines that report an error reply, one per failed request.
     */
    private static long failedCategoryRequests() {
        return ShadowLog.getLogsForTag("AndroidNetworking").stream()
                .filter(log -> "responseFromServerError".equals(log.msg)).count();
    }

    @Test
    public void aCategoryListsItsSongsAndAChosenSongGoesOnToThePhotoPicker() throws Exception {
        // For language 0 the pages are Love and Sad, and Love lists three songs.
        storeLanguage(0);
        openTab();
        waitFor(() -> pageTitles().size() == 2);
        LyricsFragment love = page(0);
        assertEquals(List.of("Sunrise", "Sunny Dhol", "Moonlight"), songs(love));
        // The imgdown drawable marks a song that is not on disk yet.
        assertEquals(R.drawable.imgdown, shadowOf(((ImageView) love.listView.getChildAt(0)
                .findViewById(R.id.imgdownload)).getDrawable()).getCreatedFromResId());

        love.listView.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        // The row click shows the song's AudioDialog under the empty tag.
        AudioDialog dialog = (AudioDialog) host.get().getSupportFragmentManager().findFragmentByTag("");
        assertTrue(dialog.getDialog().isShowing());
        // isReady turns true once the download has finished, and the file is stored in the mp3
        // folder under the URL's last segment.
        waitFor(() -> dialog.isReady);
        File mp3 = new File(AppStorage.baseDir, "mp3/sunrise.mp3");
        assertTrue(mp3.isFile());

        // Create starts the photo picker. It also fills static fields with the song's path, the
        // lyrical path, the song's lyrics and its name, and closes the dialog.
        dialog.createButton.performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MagiImagePickerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mp3.getAbsolutePath(), magiMagicHomeActivity.categoryUrl);
        assertEquals(AppStorage.lyricalPath, magiMagicHomeActivity.lyricalUrl);
        assertEquals("Here comes the sun, a brand new day", LyricsHolder.lyrics);
        assertEquals("Sunrise", magiMagicHomeActivity.selectedCategory);
        assertNull(dialog.getDialog());
        // The list is made anew: the song now shows as on disk.
        waitFor(() -> love.listView.getChildCount() == 3);
        assertEquals(R.drawable.ic_done_m, shadowOf(((ImageView) love.listView.getChildAt(0)
                .findViewById(R.id.imgdownload)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void choosingALanguageStoresItAndTheTabReloadsWithItsCategories() throws Exception {
        storeLanguage(0);
        openTab();
        waitFor(() -> pageTitles().size() == 2);
        assertEquals(List.of("Love", "Sad"), pageTitles());

        tab.languageButton.performClick();
        // The language button starts the language screen with a "Changed" extra set to true.
        // Robolectric does not launch it, so the test builds it from that intent.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("Changed", false));
        MagiLanguageActivity languages = Robolectric.buildActivity(MagiLanguageActivity.class, intent).setup().get();
        waitFor(() -> languages.language_grid.getChildCount() == 3);
        languages.language_grid.getChildAt(2).performClick();
        // A grid tap stores the chosen position, 2 here, and finishes the screen.
        assertTrue(languages.isFinishing());
        assertEquals(2, app.ui.dimens.util.AppStorage.getStoredStatus(languages));

        // Back on the tab: it reloads once, for the stored language.
        host.pause().resume();
        waitFor(() -> pageTitles().equals(List.of("Bhangra")));
        assertFalse(SelectSongsFragment.needsReload);
        assertEquals(List.of("Bhangra Beat"), songs(page(0)));
    }

    @Test
    public void searchNarrowsTheSongsOfTheCurrentCategory() throws Exception {
        // No language is stored here, and the first page still lists three songs, including
        // Sunrise and Sunny Dhol.
        openTab();
        waitFor(() -> pageTitles().size() == 2);
        LyricsFragment love = page(0);

        tab.searchButton.performClick();
        // Opening search hides the title and shows the search view in its place.
        assertEquals(View.VISIBLE, tab.searchView.getVisibility());
        assertEquals(View.GONE, tab.titleView.getVisibility());
        // The filter ignores case: "SUN" keeps Sunrise and Sunny Dhol and drops Moonlight.
        tab.searchView.setQuery("SUN", false);
        assertEquals(List.of("Sunrise", "Sunny Dhol"), songs(love));
        // An empty query restores all three songs.
        tab.searchView.setQuery("", false);
        assertEquals(3, love.adapter.getCount());
    }

    @Test
    public void offlineOrFailedRequestsLeaveTheListsEmptyAndSongsOnDiskAreMarked() throws Exception {
        // A song on disk is marked in its list.
        new File(AppStorage.baseDir, "mp3").mkdirs();
        // Moonlight is the third song of the Love page, so its row, at index 2, gets the on-disk
        // mark.
        java.nio.file.Files.copy(new File(DATA, "lyrical/songs/moonlight.mp3").toPath(),
                new File(AppStorage.baseDir, "mp3/moonlight.mp3").toPath());
        openTab();
        waitFor(() -> pageTitles().size() == 2);
        LyricsFragment love = page(0);
        assertEquals(R.drawable.ic_done_m, shadowOf(((ImageView) love.listView.getChildAt(2)
                .findViewById(R.id.imgdownload)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.imgdown, shadowOf(((ImageView) love.listView.getChildAt(1)
                .findViewById(R.id.imgdownload)).getDrawable()).getCreatedFromResId());
        // Narrowed by a search, the row made for the first song shows the mark of the one it now holds.
        tab.searchButton.performClick();
        tab.searchView.setQuery("moon", false);
        // Only Moonlight matches, so one row is left. It reuses the first row's view but must show
        // Moonlight's mark.
        waitFor(() -> love.listView.getChildCount() == 1);
        assertEquals(R.drawable.ic_done_m, shadowOf(((ImageView) love.listView.getChildAt(0)
                .findViewById(R.id.imgdownload)).getDrawable()).getCreatedFromResId());

        // A failed request while online: the language screen closes its loader and says nothing.
        server.stop();
        ShadowToast.reset();
        MagiLanguageActivity failed = Robolectric.buildActivity(MagiLanguageActivity.class).setup().get();
        // The language screen dismisses its loader with an empty list and shows no toast.
        waitFor(() -> !failed.loadingDialog.isAdded());
        assertEquals(0, failed.languages.size());
        assertEquals(0, ShadowToast.shownToastCount());
        // The song list asks again a few times, then says so.
        love.loadLyrics();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Please check your internet connection ...", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        // Offline: the tab and the language screen say so and ask nothing.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the active network info and the network list makes the app's connectivity
        // check report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).clearAllNetworks();
        openTab();
        // Waits for at least two toasts. The null language adapter and the empty pager show that
        // no list was loaded.
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        assertEquals("Please check your internet connection ...", ShadowToast.getTextOfLatestToast());
        assertNull(tab.languageAdapter);
        assertTrue(pageTitles().isEmpty());
        MagiLanguageActivity offline = Robolectric.buildActivity(MagiLanguageActivity.class).setup().get();
        // Setting up the language screen offline shows the same toast at once and leaves the
        // language list empty.
        assertEquals("Please check your internet connection ...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, offline.languages.size());
    }
}
