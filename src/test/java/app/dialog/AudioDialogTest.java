/*
 * Exercises AudioDialog, the song preview dialog. It downloads a song from a URL into the mp3
 * folder, plays it, and passes the saved path to a callback when Create is tapped. The tests cover
 * a normal download with progress, a song already on disk, a request the server rejects, a
 * connection that drops partway through, and dialogs being closed when the system recreates their
 * activity. The catalogue server starts on a free port, and each test begins with an empty mp3
 * folder.
 */
package app.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.AppUtils;
import app.ui.dimens.storage.AppStorage;
import device.DeviceMedia;
import selrenix.womb.wombo.BaseActivity;
import server.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class AudioDialogTest {
    /**
     * The catalogue's song files, used both as download sources and as the expected bytes.
     */
    private static final File SONGS = new File("stubs/server/data/lyrical/songs");
    private CatalogueServer server;
    private BaseActivity activity;
    /**
     * Collects every path that the dialogs' Create callback reports, in order.
     */
    private final List<String> chosen = new ArrayList<>();
    private File mp3Dir;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; url() gives the server's base address.
        server = new CatalogueServer(0, new File("stubs/server/data"));
        DeviceMedia.playsMedia();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        mp3Dir = new File(AppStorage.baseDir, "mp3");
        AppUtils.deleteRecursively(mp3Dir);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the song's dialog the way a tap on its row in the song list does. */
    private AudioDialog open(String song, int size) {
        // The first test passes the song's real byte count, and its progress then ends at 100%.
        // The chosen callback records the path, and the second callback does nothing.
        AudioDialog dialog = new AudioDialog("Sunrise", size, server.url() + "/lyrical/songs/" + song,
                (d, audioPath, audioName) -> chosen.add(audioPath), () -> { });
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "");
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    /**
     * Polls up to 500 rounds of 10 ms, running everything queued on the main looper after each
     * sleep.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aSongDownloadsIntoTheMp3FolderWithProgressThenPlaysAndIsOffered() throws Exception {
        File source = new File(SONGS, "sunrise.mp3");
        AudioDialog dialog = open("sunrise.mp3", (int) source.length());
        assertTrue(dialog.getDialog().isShowing());

        waitFor(() -> dialog.isReady);
        File mp3 = new File(mp3Dir, "sunrise.mp3");
        // The saved file must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(mp3.toPath()));
        assertEquals("100%", dialog.percentageText.getText().toString());
        // The percentage ends at 100% and is then hidden.
        assertEquals(View.GONE, dialog.percentageText.getVisibility());
        // The song plays at once: the pause control shows, and the seek bar spans the song.
        assertEquals(View.VISIBLE, dialog.pauseButton.getVisibility());
        assertEquals(View.GONE, dialog.playButton.getVisibility());
        // The seek bar's maximum is the song's duration in milliseconds.
        assertEquals(DeviceMedia.durationMillis(source), dialog.seekBar.getMax());

        dialog.createButton.performClick();
        assertEquals(List.of(mp3.getAbsolutePath()), chosen);
        // Create also sets the static AppStorage.audioPath.
        assertEquals(mp3.getAbsolutePath(), AppStorage.audioPath);
    }

    @Test
    public void aSongOnDiskIsReadyAtOnceAndAFailedDownloadIsNeverOffered() throws Exception {
        // On disk: no download is needed, even with the catalogue gone.
        File source = new File(SONGS, "moonlight.mp3");
        mp3Dir.mkdirs();
        Files.copy(source.toPath(), new File(mp3Dir, "moonlight.mp3").toPath());
        server.stop();
        // The size passed in does not matter here. The file is found on disk, so the dialog is
        // ready at once and its progress bar stays hidden, even though the server is stopped.
        AudioDialog onDisk = open("moonlight.mp3", 1);
        assertTrue(onDisk.isReady);
        assertEquals(View.GONE, onDisk.progressBar.getVisibility());
        onDisk.createButton.performClick();
        assertEquals(List.of(new File(mp3Dir, "moonlight.mp3").getAbsolutePath()), chosen);
        onDisk.dismiss();

        // Failed request: the catalogue has no such song.
        server = new CatalogueServer(0, new File("stubs/server/data"));
        AudioDialog failed = open("missing.mp3", 100);
        // The download task ends, a toast starting "Can't Play Audio" is shown, and the dialog
        // never becomes ready.
        waitFor(() -> failed.downloadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't Play Audio"));
        assertFalse(failed.isReady);
        failed.createButton.performClick();
        // Create does nothing while the dialog is not ready, so the list still holds only the
        // earlier path.
        assertEquals(1, chosen.size());
        assertFalse(new File(mp3Dir, "missing.mp3").exists());

        // Cut short: the connection drops after the first bytes, and no part of the song is kept.
        HttpServer dropping = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A response length of 0 makes the server send an open-ended body. 4096 bytes, half of the
        // 8192 the dialog expects, go out before the handler throws and the connection drops.
        dropping.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        dropping.start();
        AudioDialog cut = new AudioDialog("Sunrise", 8192, "http://localhost:" + dropping.getAddress().getPort() + "/cut.mp3",
                (d, audioPath, audioName) -> chosen.add(audioPath), () -> { });
        cut.show(activity.getSupportFragmentManager(), "cut");
        // downloadTask is null until the shown dialog starts it, hence the null check.
        waitFor(() -> cut.downloadTask != null && cut.downloadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        dropping.stop(0);
        assertFalse(cut.isReady);
        // A partial download is not kept in the mp3 folder.
        assertFalse(new File(mp3Dir, "cut.mp3").exists());
    }

    @Test
    public void dialogsTheSystemRecreatesCloseThemselves() throws Exception {
        mp3Dir.mkdirs();
        Files.copy(new File(SONGS, "moonlight.mp3").toPath(), new File(mp3Dir, "moonlight.mp3").toPath());
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = host.get();
        open("moonlight.mp3", 1);
        new FontPickerDialog(activity, (d, font) -> { }).show(activity.getSupportFragmentManager(), "font");
        shadowOf(getMainLooper()).idle();

        // After recreation, neither the audio dialog nor the font dialog is found under its tag.
        host.recreate();
        shadowOf(getMainLooper()).idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag(""));
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("font"));
    }
}
