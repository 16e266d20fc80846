/*
 * Tests the music chooser for an effect. It lists the device's songs and the catalogue's featured
 * songs, and it downloads and plays a featured song. It hands a chosen song to
 * magiTrimMusicActicity, whose window matches the effect's length, and the final clip is cut for
 * the editor. setUp builds a real six-second MP3 with the ffmpeg command-line tool, so durations
 * and loudness can be measured, and it sets CacheState.duration to 2000 ms as the effect's length.
 * The list and the trim screen don't pass results to each other on their own, so the tests deliver
 * them with receiveResult. Rows exist only after rows() measures and lays out the list.
 */
package selrenix.womb.wombo;

import static device.Catalogue.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.files.FileUtils;
import app.files.MediaPaths;
import app.media.CacheState;
import app.media.LoadingDialogKt;
import app.music.picker.MusicListAdapter;
import device.Catalogue;
import device.DeviceMedia;
import server.CatalogueServer;

/** Choosing the effect's music: device and featured songs, a download, the trim and its clip. */
@RunWith(RobolectricTestRunner.class)
public class magiListMusicActivityTest {
    /**
     * The server's own copies of the featured songs; a downloaded file must match its copy here
     * byte for byte.
     */
    private static final File SONGS = new File("stubs/server/data/Magi/music");
    private CatalogueServer server;
    private File song;

    @Before
    public void setUp() throws Exception {
        server = Catalogue.start();
        DeviceMedia.install();
        DeviceMedia.playsMedia();
        // Puts the media root on the emulated external storage; trimmed clips are expected under
        // this root in music_trim_temp.
        MediaPaths.rootPath = Environment.getExternalStorageDirectory().getPath() + "/MagiParticleVideo";
        MediaPaths.basePath = MediaPaths.rootPath + "/.magi";
        // the editor's effect lasts two seconds
        CacheState.duration = 2000;
        // a song on the device: three silent seconds, then three of a tone
        song = new File(Environment.getExternalStorageDirectory(), "Music/steps.mp3");
        song.getParentFile().mkdirs();
        // The lavfi source makes a 440 Hz sine for 6 s. The volume expression is 0 while t is
        // below 3 and 1 after that, evaluated per frame, so the first half is silent. The exit
        // code must be 0, so a missing or failing ffmpeg fails setUp.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=6",
                "-af", "volume='if(lt(t,3),0,1)':eval=frame", "-ac", "1", "-b:a", "32k", song.getPath()).start().waitFor());
        DeviceMedia.readsMedia(song);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static magiListMusicActivity list() {
        magiListMusicActivity list = Robolectric.buildActivity(magiListMusicActivity.class).setup().get();
        // The device's songs load in the background; the list is ready once the spinner is GONE.
        waitFor(() -> list.progressSpinner.getVisibility() == View.GONE);
        return list;
    }

    /** The rows as the list lays them out. */
    private static List<MusicListAdapter.MusicViewHolder> rows(magiListMusicActivity list) {
        RecyclerView view = list.musicRecyclerView;
        // Without a measure and layout pass, the RecyclerView creates no child views; a 480 by
        // 1600 box is tall enough for every row used here.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        List<MusicListAdapter.MusicViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add((MusicListAdapter.MusicViewHolder) view.getChildViewHolder(view.getChildAt(i)));
        }
        return rows;
    }

    private static String[] names(List<MusicListAdapter.MusicViewHolder> rows) {
        // Each row becomes its name and duration joined by a space, such as "steps.mp3 0:06".
        return rows.stream().map(row -> row.nameText.getText() + " " + row.timeText.getText()).toArray(String[]::new);
    }

    /** Taps a featured song: it is downloaded, then played. */
    private static MusicListAdapter.MusicViewHolder downloaded(magiListMusicActivity list, int row) {
        MusicListAdapter.MusicViewHolder holder = rows(list).get(row);
        holder.itemLayout.performClick();
        // Tapping an online row shows a dialog during the download; the dialog closing marks the
        // end of the download.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return holder;
    }

    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // A press, a move and a release at the same instant and height, from fromX to toX, are
        // enough for the seekbar to move a thumb.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** ffmpeg's mean volume of the file, in dB. */
    private static double meanVolume(String path) throws Exception {
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-i", path, "-af", "volumedetect", "-f", "null", "-")
                .redirectErrorStream(true).start();
        String out = new String(ffmpeg.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Keeps only the number after "mean_volume: ", so an output line such as "mean_volume:
        // -20.5 dB" yields -20.5; if that line is missing, the whole output is left and
        // parseDouble throws.
        return Double.parseDouble(out.replaceAll("(?s).*mean_volume: (-?[\\d.]+) dB.*", "$1"));
    }

    @Test
    public void theListShowsTheDevicesAndTheFeaturedSongsAndADownloadedSongGoesToTheTrim() throws Exception {
        magiListMusicActivity list = list();
        // Only the device song built in setUp is listed, with its six seconds shown as 0:06.
        assertArrayEquals(new String[]{"steps.mp3 0:06"}, names(rows(list)));

        list.featuredCard.performClick();
        waitFor(() -> list.progressSpinner.getVisibility() == View.GONE && list.adapter.getItemCount() == 3);
        // The featured card swaps the list to the catalogue's three songs.
        assertArrayEquals(new String[]{"Morning Sine 0:04", "Night Drive 0:06", "Short Chime 0:01"}, names(rows(list)));

        MusicListAdapter.MusicViewHolder night = downloaded(list, 1);
        // The download is saved under the online music path with the server's file name.
        File downloaded = new File(MediaPaths.getOnlineMusicPath("night_drive.mp3"));
        assertArrayEquals(Files.readAllBytes(new File(SONGS, "night_drive.mp3").toPath()), Files.readAllBytes(downloaded.toPath()));
        waitFor(() -> list.adapter.player != null && list.adapter.player.isPlaying());
        assertEquals(View.VISIBLE, night.useText.getVisibility());

        // The downloaded file is registered with DeviceMedia before Use, as the device song was in
        // setUp.
        DeviceMedia.readsMedia(downloaded);
        night.useText.performClick();
        ShadowActivity.IntentForResult trim = shadowOf(list).getNextStartedActivityForResult();
        // Use opens the trim screen with request code 16 and the song's path and display name, and
        // releases the list's player.
        assertEquals(16, trim.requestCode);
        assertEquals(magiTrimMusicActicity.class.getName(), trim.intent.getComponent().getClassName());
        assertEquals(downloaded.getPath(), trim.intent.getStringExtra("link_music"));
        assertEquals("Night Drive", trim.intent.getStringExtra("name_music"));
        assertNull(list.adapter.player);

        // the screen's own tab cards switch back to the device's songs
        ViewGroup localTab = (ViewGroup) list.tabFrame.getChildAt(0);
        ((CardView) localTab.getChildAt(0)).performClick();
        waitFor(() -> list.adapter.getItemCount() == 1 && list.loadingOverlay.getVisibility() != View.VISIBLE);
        assertArrayEquals(new String[]{"steps.mp3 0:06"}, names(rows(list)));
    }

    @Test
    public void switchingToFeaturedWhileTheDevicesSongsLoadListsOnlyTheFeatured() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // Holds the device-song load until after the switch to featured; the late device result
        // must not replace or join the featured rows.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        magiListMusicActivity list = Robolectric.buildActivity(magiListMusicActivity.class).setup().get();
        list.featuredCard.performClick();
        // the device's load gets its turn after the switch
        Thread worker = new Thread(() -> background.forEach(Runnable::run));
        worker.start();
        worker.join();
        waitFor(() -> list.progressSpinner.getVisibility() == View.GONE);
        assertArrayEquals(new String[]{"Morning Sine 0:04", "Night Drive 0:06", "Short Chime 0:01"}, names(rows(list)));
    }

    @Test
    public void theTrimKeepsTheEffectsLengthAndTheListCutsTheChosenRangeForTheEditor() throws Exception {
        magiListMusicActivity list = list();
        // Selecting row 0 (steps.mp3) reveals its Use control, which opens the trim screen.
        rows(list).get(0).itemLayout.performClick();
        rows(list).get(0).useText.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        magiTrimMusicActicity trim = Robolectric.buildActivity(magiTrimMusicActicity.class, opened.intent).setup().get();

        // the window of two seconds stands in the middle of the song's six
        CrystalRangeSeekbar range = (CrystalRangeSeekbar) trim.rangeLayout.getChildAt(0);
        TextView start = (TextView) trim.rangeLayout.getChildAt(1);
        TextView end = (TextView) trim.rangeLayout.getChildAt(2);
        int length = DeviceMedia.durationMillis(song);
        // The two-second window starts at (length - 2000) / 2 - 1; for a 6000 ms song that is
        // 1999, and the end label shows the raw 3999.
        assertEquals((length - 2000) / 2 - 1, trim.trimStart);
        assertEquals(String.valueOf(trim.trimStart + 2000), end.getText().toString());
        // At 648 pixels wide with 48-pixel thumbs, the track runs 600 pixels from x = 24. For a
        // 6000 ms song the end thumb sits near 24 + 600 * 3999 / 6000, about 424.
        range.measure(View.MeasureSpec.makeMeasureSpec(648, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        range.layout(0, 0, 648, range.getMeasuredHeight());
        // the end thumb dragged to the song's end takes the window along (thumbs 48 wide)
        drag(range, 24 + 600f * (trim.trimStart + 2000) / length, 648);
        assertEquals("0:04", start.getText().toString());
        assertEquals("0:06", end.getText().toString());
        // Pushing the end to the song's end shifts the window to 4000..6000 for a 6000 ms song,
        // and playback moves to its start.
        assertEquals(length - 2000, trim.playPosition);

        // Done finishes the trim screen; its result, fed to the list, makes the list cut the clip
        // and finish with RESULT_OK.
        trim.doneButton.performClick();
        assertTrue(trim.isFinishing());
        shadowOf(list).receiveResult(opened.intent, shadowOf(trim).getResultCode(), shadowOf(trim).getResultIntent());
        waitFor(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("steps.mp3", picked.getStringExtra("name_music"));
        File clip = new File(picked.getStringExtra("new_music"));
        assertEquals(new File(MediaPaths.rootPath, "music_trim_temp"), clip.getParentFile());
        // The clip must last the effect's 2000 ms, within 150 ms.
        assertEquals(2000, DeviceMedia.durationMillis(clip), 150);
        // cut from 0:04, where the tone plays
        assertTrue(meanVolume(clip.getPath()) > -30);
    }

    @Test
    public void aSongFromTheSystemPickerGoesToTheTrimWithItsNameAndTooShortOrMissingMusicIsRefused() throws Exception {
        magiListMusicActivity list = list();
        ((View) list.browseFrame).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(list.pickRequestCode, picker.requestCode);
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/audio/media/1")));
        Intent trim = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(song.getPath(), trim.getStringExtra("link_music"));
        assertEquals("steps.mp3", trim.getStringExtra("name_music"));

        // a featured song shorter than the effect
        list.featuredCard.performClick();
        waitFor(() -> list.adapter.getItemCount() == 3);
        // Row 2, Short Chime, lasts 0:01, less than the 2000 ms effect, so Use toasts and starts
        // nothing.
        MusicListAdapter.MusicViewHolder chime = downloaded(list, 2);
        DeviceMedia.readsMedia(new File(MediaPaths.getOnlineMusicPath("short_chime.mp3")));
        chime.useText.performClick();
        assertEquals("Music too short", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivityForResult());

        // the trim screen without a song
        magiTrimMusicActicity none = Robolectric.buildActivity(magiTrimMusicActicity.class,
                new Intent(RuntimeEnvironment.getApplication(), magiTrimMusicActicity.class)).setup().get();
        assertEquals("Can't select this music", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void aFileWithoutSoundIsNotCut() throws Exception {
        magiListMusicActivity list = list();
        File notes = new File(song.getParentFile(), "notes.txt");
        Files.write(notes.toPath(), "no sound".getBytes());
        // trimMusic takes a path and a start and end in ms. A file that is not audio is refused
        // with a toast before any cut, so no dialog stays up and the list stays open.
        list.trimMusic(notes.getPath(), 0, CacheState.duration);
        assertEquals("Can't pick music", ShadowToast.getTextOfLatestToast());
        assertFalse(LoadingDialogKt.dialog.isShowing());
        assertFalse(list.isFinishing());

        // a song gone from the storage by the time it is cut: ffmpeg fails
        ShadowToast.reset();
        song.delete();
        // The song is gone, so the cut runs and ffmpeg fails; the dialog closes, the same toast
        // appears and the list stays open.
        list.trimMusic(song.getPath(), 0, CacheState.duration);
        waitFor(() -> !LoadingDialogKt.dialog.isShowing());
        assertEquals("Can't pick music", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
    }
}
