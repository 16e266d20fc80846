/*
 * Drives the lyrical video flow under Robolectric, with real ffmpeg and ffprobe processes. setUp
 * writes eight single-colour 720x1280 frames and a song, then points the static
 * magiMagicHomeActivity.categoryUrl and lyricalUrl at them. The editor case checks tab navigation,
 * and checks that Next copies the frames into AppStorage.framesDir as Image-1 to Image-8. The
 * render cases fill that folder themselves, then use save() to type a name, catch the service
 * intent and start MagiBackgroundService. Rendering ends off the main thread, so these cases
 * alternate looper idling with real waiting before they inspect the file, the share intent and the
 * service.
 */
package com.video.lyricalvideo.magilyricalvideo.magiActivity;

import static android.os.Looper.getMainLooper;
import static com.video.lyricalvideo.magilyricalvideo.magiActivity.LyricalPhotosTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.lyricalvideo.magilyricalvideo.magiService.MagiBackgroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.AppUtils;
import app.ui.dimens.util.AppStorage;
import selrenix.womb.wombo.R;
import talvano.magimagicFragment.magiMagicHomeActivity;
import talvano.magimagicactivity.magiMagicActivityShare;

/** The lyrical video itself: edit the frames, name the video, render it with the song, share it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LyricalVideoTest {
    /**
     * Hex colours in ffmpeg's 0xRRGGBB form, one per frame, so frames.get(i) has colour COLORS[i].
     * near() reads the same strings back, which lets a frame be recognised on screen by its index.
     */
    private static final String[] COLORS = {"0xE53935", "0x43A047", "0x1E88E5", "0xFDD835", "0x8E24AA", "0x00ACC1",
            "0xF4511E", "0x6D4C41"};
    private final Application application = RuntimeEnvironment.getApplication();
    private final ArrayList<String> frames = new ArrayList<>();
    private File song;

    @Before
    public void setUp() throws Exception {
        // The frames go into the folder of app.ui.dimens.util.AppStorage. The song and the
        // finished video use the separate class app.ui.dimens.storage.AppStorage.
        File made = new File(AppStorage.outputDir);
        made.mkdirs();
        for (int i = 0; i < 8; i++) {
            frames.add(frame(new File(made, i + ".jpg"), COLORS[i]).getPath());
        }
        // The song list leaves the chosen song in the mp3 folder and its path in categoryUrl.
        song = new File(app.ui.dimens.storage.AppStorage.baseDir, "mp3/sunrise.mp3");
        song.getParentFile().mkdirs();
        // REPLACE_EXISTING lets setUp run again over a song left by an earlier case; the render
        // case later overwrites this copy with a 45-second tone.
        Files.copy(new File("stubs/server/data/lyrical/songs/sunrise.mp3").toPath(), song.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // save() requires the service intent's audiopath to equal this value. The failing case
        // overwrites it with a missing file before calling save().
        magiMagicHomeActivity.categoryUrl = song.getPath();
        magiMagicHomeActivity.lyricalUrl = app.ui.dimens.storage.AppStorage.lyricalPath;
    }

    /** A 720x1280 frame of one colour, as the arrange screen writes them. */
    private static File frame(File file, String color) throws Exception {
        // lavfi's color source makes a still of the given colour: -frames:v 1 writes a single
        // image and -y overwrites an old one. Any exit code other than 0 fails the case at once.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i",
                "color=c=" + color + ":s=720x1280", "-frames:v", "1", file.getPath()).start();
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }

    private static String probe(File video) throws Exception {
        // Prints each stream's codec_type and then the container duration, as bare CSV values. For
        // a video with sound the output is video, audio, then a number such as 29.6, each on its
        // own line.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
                "-of", "csv=p=0", video.getPath()).start();
        // readAllBytes reads until ffprobe closes its output, so the whole listing is present
        // before it is returned.
        return new String(ffprobe.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private int previewCentre(MagiVideoEditActivity editor) {
        // Assumes the preview holds a BitmapDrawable at least 720x1280. (360, 640) is the centre
        // of such a frame, well away from any edge.
        android.graphics.Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
        return shown.getPixel(360, 640);
    }

    private static boolean near(String expected, int actual) {
        // substring(2) drops the 0x, so 0xE53935 becomes #E53935 for Color.parseColor. The three
        // channel distances are summed and must stay under 30 to allow for JPEG loss: differences
        // of 10, 10 and 9 pass at 29, while 10, 10 and 10 fail at 30.
        int color = Color.parseColor("#" + expected.substring(2));
        return Math.abs(Color.red(color) - Color.red(actual)) + Math.abs(Color.green(color) - Color.green(actual))
                + Math.abs(Color.blue(color) - Color.blue(actual)) < 30;
    }

    @Test
    public void theEditorShowsEachFrameByItsTabAndSaveMakesThemTheVideosFrames() throws Exception {
        Intent intent = new Intent(application, MagiVideoEditActivity.class).putExtra("patharray", frames);
        MagiVideoEditActivity editor = Robolectric.buildActivity(MagiVideoEditActivity.class, intent).setup().get();
        // Nine tabs for eight frames: tab 0 is not a frame, and tab i shows frame i-1. The editor
        // opens on tab 0 with the first frame's colour in the preview.
        assertEquals(9, editor.tabs.getTabCount());
        assertTrue(near(COLORS[0], previewCentre(editor)));

        // Tab 3 maps to frames.get(2), and the preview, the caption and the selected position all
        // follow it. The options panel shows for a frame tab and hides again on tab 0.
        editor.tabs.getTabAt(3).getCustomView().performClick();
        assertTrue(near(COLORS[2], previewCentre(editor)));
        assertEquals(View.VISIBLE, editor.optionsPanel.getVisibility());
        assertEquals("Photo 3 of 8", editor.frameText.getText().toString());
        assertEquals(3, editor.tabs.getSelectedTabPosition());
        editor.tabs.getTabAt(0).getCustomView().performClick();
        assertEquals(View.GONE, editor.optionsPanel.getVisibility());
        assertEquals(0, editor.tabs.getSelectedTabPosition());

        // A frame left from an earlier video goes.
        new File(AppStorage.framesDir).mkdirs();
        // A leftover Image-9.jpg must be gone after Next, so the folder holds exactly eight files.
        // Sorting makes the comparison independent of the order File.list() returns.
        new File(AppStorage.framesDir, "Image-9.jpg").createNewFile();
        editor.findViewById(R.id.iv_next).performClick();
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(MagiSaveActivity.class.getName(), save.getComponent().getClassName());
        String[] written = new File(AppStorage.framesDir).list();
        Arrays.sort(written);
        assertArrayEquals(new String[]{"Image-1.jpg", "Image-2.jpg", "Image-3.jpg", "Image-4.jpg", "Image-5.jpg",
                "Image-6.jpg", "Image-7.jpg", "Image-8.jpg"}, written);
        // Equal bytes mean each frame is copied as it stands, not re-encoded; Image-3 is the third
        // frame, frames.get(2).
        assertArrayEquals(Files.readAllBytes(new File(frames.get(2)).toPath()),
                Files.readAllBytes(new File(AppStorage.framesDir, "Image-3.jpg").toPath()));
    }

    /** The save screen as the editor opens it, with the name typed into its dialog and saved. */
    private ServiceController<MagiBackgroundService> save(String name) {
        // Started with no extras, so the name dialog is the latest one Robolectric saw. Idling the
        // main looper lays out both windows before their widths are compared.
        MagiSaveActivity screen = Robolectric.buildActivity(MagiSaveActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText nameField = dialog.findViewById(R.id.et_name);
        TextView saveButton = dialog.findViewById(R.id.tv_save);
        shadowOf(getMainLooper()).idle();
        // as wide as the screen, with Save on one line
        assertEquals(screen.getWindow().getDecorView().getWidth(), dialog.getWindow().getDecorView().getWidth());
        assertEquals(1, saveButton.getLineCount());
        // An empty name is refused with an error on the field and the dialog stays up. Only a
        // non-empty name closes the dialog, shows the progress panel and starts the render
        // service.
        saveButton.performClick();
        assertEquals("Enter Files Name ", nameField.getError().toString());
        assertTrue(dialog.isShowing());

        nameField.setText(name);
        saveButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_progress).getVisibility());
        TextView run = screen.findViewById(R.id.tv_run);
        assertTrue(run.isEnabled());
        assertEquals("Run in Background", run.getText().toString());
        Intent render = shadowOf(application).getNextStartedService();
        assertEquals(MagiBackgroundService.class.getName(), render.getComponent().getClassName());
        assertEquals(magiMagicHomeActivity.categoryUrl, render.getStringExtra("audiopath"));
        // create() then startCommand(0, 1) runs the service's start as the system would for start
        // id 1. Callers inspect its foreground notification and whether it stopped itself.
        return Robolectric.buildService(MagiBackgroundService.class, render).create().startCommand(0, 1);
    }

    @Test
    public void theNamedVideoIsRenderedFromTheFramesWithTheSongAndTheShareScreenOpens() throws Exception {
        // a device whose numbers take a decimal comma
        Locale.setDefault(Locale.GERMANY);
        // The frames are written straight into framesDir as Image-1 to Image-8, the layout the
        // editor's Next produces, after clearing anything left there.
        File dir = new File(AppStorage.framesDir);
        AppUtils.deleteRecursively(dir);
        dir.mkdirs();
        for (int i = 0; i < 8; i++) {
            Files.copy(new File(frames.get(i)).toPath(), new File(dir, "Image-" + (i + 1) + ".jpg").toPath());
        }
        File video = new File(app.ui.dimens.storage.AppStorage.lyricalPath, "My Song.mp4");
        // A one-byte file under the chosen name. After save() it must no longer exist, so an older
        // video of the same name is removed as soon as rendering starts.
        Files.write(video.toPath(), new byte[]{1});
        // a song longer than the frames' span: the video still ends with its frames
        Process tone = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=45", song.getPath()).start();
        assertEquals(0, tone.waitFor());

        ServiceController<MagiBackgroundService> service = save("My Song");
        assertFalse(video.exists());
        Notification progress = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification names the step 2/2 and posts on a channel whose id is the
        // app_name string.
        assertEquals("Video Rendering (2/2)", shadowOf(progress).getContentTitle().toString());
        assertEquals(application.getString(R.string.app_name), progress.getChannelId());

        // One second of looper time lets posted work run. waitFor then keeps polling while the
        // render runs on its own thread, until the share screen is started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(application).peekNextStartedActivity() != null);
        Intent share = shadowOf(application).getNextStartedActivity();
        assertEquals(magiMagicActivityShare.class.getName(), share.getComponent().getClassName());
        assertEquals(video.getPath(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(100, MagiSaveActivity.progressView.getProgress());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        String streams = probe(video);
        assertTrue(streams, streams.contains("video") && streams.contains("audio"));
        // The duration is the last line: searching back from length - 2 skips the trailing
        // newline, so what follows the previous newline is the number alone.
        double seconds = Double.parseDouble(streams.substring(streams.lastIndexOf('\n', streams.length() - 2) + 1).trim());
        // 8 frames at "0.27" frames a second
        assertEquals(8 / 0.27, seconds, 0.5);
    }

    @Test
    public void aRenderThatFailsLeavesNoVideoAndOpensNothing() throws Exception {
        File dir = new File(AppStorage.framesDir);
        AppUtils.deleteRecursively(dir);
        dir.mkdirs();
        // One frame is enough here: the failure comes from the song path, which names a file that
        // was never written.
        Files.copy(new File(frames.get(0)).toPath(), new File(dir, "Image-1.jpg").toPath());
        magiMagicHomeActivity.categoryUrl = new File(song.getParentFile(), "gone.mp3").getPath();

        ServiceController<MagiBackgroundService> service = save("Broken");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        File video = new File(app.ui.dimens.storage.AppStorage.lyricalPath, "Broken.mp4");
        // 100 rounds of 20 ms real sleep and 250 ms of looper time give the render about two
        // seconds of wall time and 25 seconds of looper time to fail and report back.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertFalse(video.exists());
        // getNextStartedActivity returns null when nothing was started, so neither the share
        // screen nor any other activity opened.
        assertNull(shadowOf(application).getNextStartedActivity());
        // the service ends with its notification
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
