/*
 * Drives both video makers through the template preview under Robolectric, with real ffmpeg and
 * ffprobe on the host. setUp starts the catalogue and device media and draws two photos into the
 * camera folder. maker() fills the application fields the preview reads, clicks create and builds
 * the maker from the intent the preview starts. pickPhotos then opens the picker from the first
 * slot and cycles the maker so it takes the picks. A render ends on the share screen, whose intent
 * carries the output path that streams() inspects.
 */
package talvano.magimagicactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.AppUtils;
import app.model.SongItem;
import device.DeviceMedia;
import selrenix.womb.wombo.R;
import device.Catalogue;
import talvano.magiMagicMyApplication;

/** The Magical and MV makers, opened by the template preview: photos picked, a song chosen, rendered. */
@RunWith(RobolectricTestRunner.class)
public class MakerTest {
    private magiMagicMyApplication app;
    private String server;

    @Before
    public void setUp() throws Exception {
        // The server URL is used in maker() to build the template's preview and zip addresses.
        server = Catalogue.start().url();
        // Device media, playback and the public folders are prepared before the test photos are
        // written into them.
        DeviceMedia.install();
        DeviceMedia.playsMedia();
        DeviceMedia.publicFoldersOnExternalStorage();
        app = magiMagicMyApplication.instance;
        AppUtils.emptyText = "";
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // ffmpeg's lavfi colour source writes one frame each: a 400x300 red JPEG and a 300x400
        // blue PNG, so the device holds one landscape photo and one portrait photo.
        SongTrimmerTest.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=400x300", "-frames:v", "1", new File(camera, "red.jpg").getPath());
        SongTrimmerTest.ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=300x400", "-frames:v", "1", new File(camera, "blue.png").getPath());
    }

    /** Runs the main looper, its clock going on (the makers drain their queues every 250 ms). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 30 s of wall time. Each round idles the main looper 50 ms of its clock,
        // so a 250 ms drain is reached within five rounds, and then sleeps 20 ms of real time so
        // work off the main thread can progress too.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The maker that the preview opens once it has the template (counter 1: MV, else Magical). */
    private <T extends Activity> ActivityController<T> maker(Class<T> type, int counter, String template) throws Exception {
        // counter decides which maker the preview opens; the type check below fails if it and the
        // class passed in disagree.
        AppUtils.counter = counter;
        // The temp folder is created and its path left in statusText before the preview starts.
        AppUtils.newTempDir.mkdirs();
        magiMagicMyApplication.statusText = AppUtils.newTempDir.getPath();
        app.selectedPath = "Test";
        app.tempPath = template;
        // The preview video and template zip are served by the catalogue, and the zip is named
        // after the template.
        app.lastPath = server + "/media/preview_heart.mp4";
        app.savedPath = server + "/media/" + template + ".zip";
        app.defaultSpan = 2;
        app.offsetX = 0;
        app.offsetY = 0;
        magiMagicPreviewActivity preview = Robolectric.buildActivity(magiMagicPreviewActivity.class).setup().get();
        // Create fetches the template before starting the maker, so the started intent is awaited.
        // It is captured through a one-slot array because a lambda can only read effectively final
        // locals.
        preview.findViewById(R.id.btnCreateVideo).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(preview).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // The controller is returned, not the activity, so pickPhotos can pause and resume the
        // maker.
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Taps the first slot, picks the two device photos (one cropped, one whole) and returns to the maker. */
    private void pickPhotos(ActivityController<? extends Activity> maker) throws Exception {
        RecyclerView slots = maker.get().findViewById(R.id.recyclePhotos);
        // The slots fill asynchronously, so the first holder is awaited before it is tapped.
        waitFor(() -> slots.findViewHolderForAdapterPosition(0) != null);
        slots.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(maker.get()).getNextStartedActivityForResult();
        assertEquals(102, opened.requestCode);
        magiMagicSelectPhotosActivity picker = Robolectric.buildActivity(magiMagicSelectPhotosActivity.class, opened.intent).setup().get();
        PhotoPickerTest.pick(picker, 0, false);
        // Sleeps to 10 ms past the next whole second, so the second pick falls in a later second
        // than the first; at 12.345 s it sleeps 665 ms, to 13.010 s.
        Thread.sleep(1010 - System.currentTimeMillis() % 1000);
        PhotoPickerTest.pick(picker, 1, true);
        picker.findViewById(R.id.imgDone).performClick();
        // Pausing and resuming the maker is what makes it take the picked photos; the first test
        // then finds them in selectedPaths.
        maker.pause().resume();
        while (shadowOf(picker).getNextStartedActivity() != null) {
            // the crop screens, done with
        }
    }

    private static Intent awaitShare(Activity maker) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(maker).getNextStartedActivity()) != null);
        assertEquals(magiMagicActivityShare.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** What ffprobe reads of a file's streams: "video" and "audio" lines. */
    static String streams(File file) throws Exception {
        // With -of csv=p=0, ffprobe prints one codec_type per stream with no section name. The
        // output is read in full before waitFor so that a full pipe cannot stall the process.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", file.getPath()).start();
        String out = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        probe.waitFor();
        return out;
    }

    @Test
    public void magicalTemplateRendersThePickedPhotosAndOpensTheShareScreen() throws Exception {
        ActivityController<magiMagicMakerActivity> controller = maker(magiMagicMakerActivity.class, 0, "magic_glow");
        magiMagicMakerActivity maker = controller.get();
        waitFor(() -> maker.photoAdapter != null);
        // The template asks for two images, matching the two photos that pickPhotos adds.
        assertEquals("This requires 2 images", ((TextView) maker.findViewById(R.id.txtTotals)).getText().toString());
        pickPhotos(controller);
        // The second picked item's path is in the maker's list, showing that the resume took the
        // picks.
        assertEquals(app.pendingItems.get(1).path, maker.selectedPaths.get(1));

        maker.findViewById(R.id.imgCreateVideo).performClick();
        // The progress dialog is already showing right after create is tapped.
        assertTrue(maker.progressDialog.isShowing());
        Intent share = awaitShare(maker);
        // The share intent carries the output path as EXTRA_TEXT. A Magical video goes into appDir
        // and holds a video stream only.
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(AppUtils.appDir, video.getParentFile());
        assertEquals("video", streams(video));
        assertTrue(DeviceMedia.durationMillis(video) > 0);
        // At the end the progress reads 100% and its dialog is closed.
        assertEquals("100%", maker.progressText.getText().toString());
        assertFalse(maker.progressDialog.isShowing());
    }

    @Test
    public void mvTemplateRendersWithTheChosenDeviceSongAfterTheWatermarkChoice() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/tune.mp3");
        // A 4 s, 330 Hz sine becomes the only song under Music.
        SongTrimmerTest.ffmpeg("-f", "lavfi", "-i", "sine=frequency=330:duration=4", song.getPath());
        // The drawer makes the video folder and writes the watermarks at the app's start.
        AppUtils.videoDir.mkdirs();
        // The two watermark drawables are copied out under their resource entry names plus .png,
        // replacing any earlier copy.
        File watermarks = new File(app.getFilesDir(), "watermark");
        watermarks.mkdirs();
        for (int id : new int[]{R.drawable.watermark, R.drawable.watermarks}) {
            try (InputStream in = app.getResources().openRawResource(id)) {
                Files.copy(in, new File(watermarks, app.getResources().getResourceEntryName(id) + ".png").toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The storage read permission lets the song list read the device's songs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<mbitMakerMVActivity> controller = maker(mbitMakerMVActivity.class, 1, "mv_heart");
        mbitMakerMVActivity maker = controller.get();
        waitFor(() -> maker.photoAdapter != null);

        // Tapping the song name opens the song list for a result.
        maker.findViewById(R.id.txtCatName).performClick();
        ShadowActivity.IntentForResult music = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(201, music.requestCode);
        mbitAllSongListActivity songs = Robolectric.buildActivity(mbitAllSongListActivity.class, music.intent).setup().get();
        ListView list = songs.findViewById(R.id.listMusiclibGL);
        int row = 0;
        // Rows are searched by path for the generated song; if it is absent, the adapter is read
        // past its end and the test fails.
        while (!song.getPath().equals(((SongItem) list.getAdapter().getItem(row)).path)) {
            row++;
        }
        // getView builds a fresh row to click, and using a song finishes the list with a result.
        list.getAdapter().getView(row, null, list).findViewById(R.id.txtUseSong).performClick();
        assertTrue(songs.isFinishing());
        // The two activities run in separate controllers, so the list's result is handed to the
        // maker here with the original request intent.
        shadowOf(maker).receiveResult(music.intent, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        // The chosen song's path is shown in place of the category name.
        assertEquals(song.getPath(), ((TextView) maker.findViewById(R.id.txtCatName)).getText().toString());

        pickPhotos(controller);
        maker.findViewById(R.id.imgCreateVideo).performClick();
        Dialog watermark = ShadowDialog.getLatestDialog();
        assertTrue(watermark.isShowing());
        // Yes asks for a rewarded video; none fills, so no reward: the full watermark.
        watermark.findViewById(R.id.imgyes).performClick();
        // Idling lets the rewarded-video attempt finish before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mbitMakerMVActivity.useSingleWatermark);
        File video = new File(awaitShare(maker).getStringExtra(Intent.EXTRA_TEXT));
        // An MV video goes into videoDir and carries the song as an audio stream, which ffprobe
        // lists before the video stream.
        assertEquals(AppUtils.videoDir, video.getParentFile());
        assertEquals("audio\nvideo", streams(video));

        // A recipe that lacks a part starts no render.
        maker.pythonConfig.remove("s");
        // The watermark dialog comes up again and is answered the same way. The render stops
        // before its progress dialog shows, and only a toast reports it.
        maker.findViewById(R.id.imgCreateVideo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgyes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(maker.progressDialog.isShowing());
        assertEquals("Can not make video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSongListFillsOnceStorageIsGranted() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/tune.mp3");
        SongTrimmerTest.ffmpeg("-f", "lavfi", "-i", "sine=frequency=330:duration=1", song.getPath());
        ActivityController<mbitAllSongListActivity> songs = Robolectric.buildActivity(mbitAllSongListActivity.class).setup();
        // Before any permission result arrives, the list is empty.
        assertEquals(0, ((ListView) songs.get().findViewById(R.id.listMusiclibGL)).getCount());
        // An interrupted request brings no results; then the grant.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        songs.get().onRequestPermissionsResult(123, new String[0], new int[0]);
        shadowOf(app).grantPermissions(storage);
        // The grant is made first and then its result is delivered, as the system would do after
        // the user agrees; idling then lets the list load.
        songs.get().onRequestPermissionsResult(123, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = songs.get().findViewById(R.id.listMusiclibGL);
        // Only the one generated song is listed.
        assertEquals(1, list.getCount());
        assertEquals(song.getPath(), ((SongItem) list.getAdapter().getItem(0)).path);
    }

    @Test
    public void aRenderNeedsEveryPhotoAndAFailedOneOpensNothing() throws Exception {
        ActivityController<magiMagicMakerActivity> controller = maker(magiMagicMakerActivity.class, 0, "magic_glow");
        magiMagicMakerActivity maker = controller.get();
        waitFor(() -> maker.photoAdapter != null);
        // Create with no photos picked only shows a toast, so the progress dialog is never made
        // and its field stays null.
        maker.findViewById(R.id.imgCreateVideo).performClick();
        assertEquals("Please Select All Image First!", ShadowToast.getTextOfLatestToast());
        assertNull(maker.progressDialog);

        // A picked photo gone before the render: ffmpeg fails, its partial output goes.
        pickPhotos(controller);
        // The first picked file is deleted on disk while the maker still holds its path.
        new File(app.pendingItems.get(0).path).delete();
        maker.findViewById(R.id.imgCreateVideo).performClick();
        // The wait is on the progress dialog closing, which happens on failure as well as on
        // success.
        waitFor(() -> !maker.progressDialog.isShowing());
        assertEquals("Can not make video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(maker).getNextStartedActivity());
        // No share screen is started, and the output file at outputPath has been removed.
        assertFalse(new File(maker.outputPath).exists());
    }

    @Test
    public void theRecipesTokensBecomeFfmpegWords() {
        // Each brace token maps to an ffmpeg word: {system} to -filter_complex, {sarlog} to
        // setsar, {syscon} to concat, {logdash} to overlay, {pythonz} to zoom, {systembeta} to
        // alphamerge and {dashcode} to -map. Text outside the braces is kept as it is.
        String recipe = "{system} [0:v]{sarlog}=1[a];[a][1:v]{syscon}=n=2[b];[b][2:v]{logdash},{pythonz}[c]{systembeta} {dashcode}";
        // Both methods are called on activities made with new and never started.
        assertEquals("-filter_complex [0:v]setsar=1[a];[a][1:v]concat=n=2[b];[b][2:v]overlay,zoom[c]alphamerge -map",
                new magiMagicMakerActivity().replaceTokens(recipe));
        // In the MV maker, {pythoncomplex} becomes filter_complex, with the hyphen before it
        // coming from the input, and {pythono} becomes overlay.
        assertEquals("-filter_complex [0:v]overlay",
                new mbitMakerMVActivity().fixPythonTokens("-{pythoncomplex} [0:v]{pythono}"));
    }
}
