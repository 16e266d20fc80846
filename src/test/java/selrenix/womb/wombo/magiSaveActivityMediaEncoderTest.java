/*
 * Robolectric tests of the encoder screen that turns the editor's preview into the final video.
 * madeInTheEditor drives the editor tests' helpers up to the Make click and returns the intent
 * that click starts. encoded then launches the encoder from that intent and pumps the main looper
 * until the work ends, and ffmpeg and ffprobe read the result back as frame counts and pixel
 * colours. The end of the work is read from two shared statics, magiAppConst.loaded and
 * LoadingDialogKt.progressDialog, which setUp resets together with pointing MediaPaths at external
 * storage. The tests compare output with and without the intro copied beside the effects, then
 * cover sharing, deleting, and the guards that hold while encoding runs.
 */
package selrenix.womb.wombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.files.FileUtils;
import app.files.MediaPaths;
import app.media.CacheState;
import app.media.LoadingDialogKt;
import device.Catalogue;
import device.DeviceMedia;
import selrenix.womb.wombo.libmagi.magiAppConst;
import server.CatalogueServer;

/** Making the effect video from the editor, joining the intro, sharing and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class magiSaveActivityMediaEncoderTest {
    /**
     * Started for each test and stopped in tearDown.
     */
    private CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        server = Catalogue.start();
        DeviceMedia.playsMedia();
        // the app's folders on this test's external storage, which the FileProvider shares from
        MediaPaths.rootPath = Environment.getExternalStorageDirectory().getPath() + "/MagiParticleVideo";
        // basePath sits inside the root, so deleting the root on the next line clears both.
        MediaPaths.basePath = MediaPaths.rootPath + "/.magi";
        FileUtils.deleteRecursively(new File(MediaPaths.rootPath));
        // These statics outlive a single test and encoded waits on them, so a value left by
        // another test would end or stretch that wait.
        magiAppConst.loaded = false;
        LoadingDialogKt.progressDialog = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The editor with aurora's preview built and a photo chosen: Make opens the encoder. */
    private static Intent madeInTheEditor() throws Exception {
        magiMainActivityTest.unpacked("aurora");
        magiMainActivity editor = Robolectric.buildActivity(magiMainActivity.class, magiMainActivityTest.editor("aurora")).setup().get();
        magiMainActivityTest.surfaceReady(editor);
        // Make refuses to start with no photo path, so one sample is added before the click.
        CacheState.photoPaths.add(MediaPaths.getImageExDir() + "/d1.jpg");
        editor.imgStartMaking.performClick();
        // The encoder intent is taken from the editor's started activities rather than launched,
        // so each test starts the encoder itself.
        return shadowOf(editor).getNextStartedActivity();
    }

    /** The intro as the Magi tab's first run copies it, beside the effects. */
    private static void introCopied() throws Exception {
        // Copies the app's video_ex assets into the effects folder; the unreadable-intro test
        // writes intro_h.mp4 into that same folder.
        FileUtils.copyAssetsToStorage(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getAssets(),
                "video_ex", MediaPaths.getSourceEffectDir());
    }

    /** Starts the encoder and waits, as time passes (its queue is pumped every 250 ms), for the video. */
    private static magiSaveActivityMediaEncoder encoded(Intent intent) throws InterruptedException {
        magiSaveActivityMediaEncoder encoder = Robolectric.buildActivity(magiSaveActivityMediaEncoder.class, intent).setup().get();
        // A one-minute wall-clock deadline, so a stuck encoding fails the test instead of hanging
        // it.
        long end = System.currentTimeMillis() + 60_000;
        // The loop only ends once both the loading flag is down and no progress dialog is left.
        while (magiAppConst.loaded || LoadingDialogKt.progressDialog != null) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Advancing the looper's clock is what lets delayed posts, such as the 250 ms pump,
            // run; a plain idle would not reach them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // A real pause that gives the background encoding time to progress between pumps.
            Thread.sleep(20);
        }
        return encoder;
    }

    /** Waits for the encoding (AsyncTask's serial executor runs one task after another). */
    private static void encodeEnded() throws InterruptedException {
        CountDownLatch ended = new CountDownLatch(1);
        // The serial executor runs tasks in submission order, so this countdown only runs after
        // every task queued before it, the encoding included, has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
        assertTrue(ended.await(60, TimeUnit.SECONDS));
        // Then delivers whatever main-thread work the finished task posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour ffmpeg decodes at (x, y) of the video's first frame, as 0xRRGGBB. */
    private static int pixel(String video, int x, int y) throws Exception {
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video, "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        // Only the first frame is decoded, as packed RGB with three bytes per pixel.
        byte[] rgb = ffmpeg.getInputStream().readAllBytes();
        // 320 is the video's row width; for (60, 90) the offset is (90 × 320 + 60) × 3 = 86580.
        int at = (y * 320 + x) * 3;
        // Each byte is masked to 0–255 before shifting, because Java bytes are signed.
        return (rgb[at] & 0xff) << 16 | (rgb[at + 1] & 0xff) << 8 | rgb[at + 2] & 0xff;
    }

    private static String frames(String video) throws Exception {
        // Counts the video stream's packets by actually reading them, printing the bare number.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v", "-count_packets",
                "-show_entries", "stream=nb_read_packets", "-of", "csv=p=0", video).start();
        return new String(ffprobe.getInputStream().readAllBytes()).trim();
    }

    /** How many of the screen's queue pumps wait on the main looper. */
    private static int queueRunners() {
        StringBuilder messages = new StringBuilder();
        // The main looper's dump lists each queued message, including its callback's class.
        Looper.getMainLooper().dump(line -> messages.append(line).append('\n'), "");
        // The trailing space ends the match at the class name, so a longer name that shares it as
        // a prefix is not counted; it is quoted because class names contain '.' and '$'.
        String runner = "callback=" + magiSaveActivityMediaEncoder.queueRunner.getClass().getName() + " ";
        return (int) Pattern.compile(Pattern.quote(runner)).matcher(messages).results().count();
    }

    private static boolean reddish(int rgb) {
        // Red must beat blue by more than 40; for 0xC03020, red 192 beats 0x20 + 40 = 72.
        return (rgb >> 16) > (rgb & 0xff) + 40;
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at (1, 1) with the same time make a tap that arrives through the touch
        // path instead of performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The dialog's two halves: cancel on the left, OK on the right. */
    private static ViewGroup dialogRow(Dialog dialog, int gravity) {
        // Looks for a FrameLayout child placed on the requested side that wraps exactly one view;
        // the mask drops the vertical gravity bits before comparing.
        ViewGroup root = dialog.findViewById(R.id.layout_root_dialog);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child.getLayoutParams() instanceof FrameLayout.LayoutParams
                    && (((FrameLayout.LayoutParams) child.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == gravity
                    && child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 1) {
                return (ViewGroup) child;
            }
        }
        // Fails the test when the dialog's layout has no such row.
        throw new AssertionError("no row");
    }

    @Test
    public void theEffectIsEncodedWithThePhotosJoinedToTheIntroAndPlayed() throws Exception {
        // Copied first, so the encoder finds an intro to join.
        introCopied();
        Intent intent = madeInTheEditor();
        magiSaveActivityMediaEncoder encoder = encoded(intent);

        // The final video goes under Music_Magic in the media root, and the temporary encode is
        // removed once it has been joined.
        assertTrue(encoder.videoPath, encoder.videoPath.startsWith(MediaPaths.rootPath + "/Music_Magic/"));
        assertTrue(encoder.videoPath.endsWith("final.mp4"));
        assertFalse(new File(encoder.tempVideoPath).exists());
        assertEquals("video,320,180\naudio", magiMainActivityTest.probe(encoder.videoPath));
        // the effect's 60 frames, then the intro's 30
        assertEquals("90", frames(encoder.videoPath));
        // The finished file is what the screen's video view plays.
        assertEquals(Uri.fromFile(new File(encoder.videoPath)).toString(), shadowOf(encoder.videoView).getVideoURIString());
        // The progress circle is hidden once the work is done.
        assertEquals(View.INVISIBLE, encoder.circleProgressBar.getVisibility());
        // frame 0: photo 1 (red) centred at (60, 90) over the blue template; photo 2 still faded out
        assertTrue(reddish(pixel(encoder.videoPath, 60, 90)));
        // Photo 2's spot and a point near the top edge keep the template's colour.
        assertFalse(reddish(pixel(encoder.videoPath, 260, 90)));
        assertFalse(reddish(pixel(encoder.videoPath, 160, 10)));
    }

    @Test
    public void anIntroFfmpegCannotReadEndsTheJoinAndSaysSo() throws Exception {
        Intent intent = madeInTheEditor();
        // Text is written over the intro after the editor step and before the encoder starts.
        Files.write(new File(MediaPaths.getSourceEffectDir(), "intro_h.mp4").toPath(), "not a video".getBytes());
        encoded(intent);
        // The failed join is reported with the same toast the editor uses for a failed build.
        assertEquals("Can not make video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVideoIsSharedToANamedAppOrAnyAndDeleted() throws Exception {
        magiSaveActivityMediaEncoder encoder = encoded(madeInTheEditor());
        String video = encoder.videoPath;
        assertTrue(new File(video).isFile());

        encoder.whatsappButton.performClick();
        // Without the package installed, the share shows a toast and starts nothing.
        assertEquals("Whatsapp not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(encoder).getNextStartedActivity());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package under that name is enough for the share to go ahead.
        shadowOf(encoder.getPackageManager()).installPackage(whatsapp);
        encoder.whatsappButton.performClick();
        // The started intent is a wrapper whose EXTRA_INTENT holds the actual send.
        Intent send = shadowOf(encoder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video is shared as a content URI from the app's FileProvider, not as a file path.
        assertEquals("selrenix.womb.wombo.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(new File(video).getName()));

        encoder.moreButton.performClick();
        send = shadowOf(encoder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // More leaves the package unset so any app can take the send, with the same stream.
        assertNull(send.getPackage());
        assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));

        encoder.deleteButton.performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        // OK on the right deletes the file and closes the screen.
        touch(dialogRow(delete, Gravity.RIGHT));
        assertFalse(new File(video).exists());
        assertTrue(encoder.isFinishing());
    }

    @Test
    public void withoutTheIntroTheEncodedVideoIsShownAsItIs() throws Exception {
        magiSaveActivityMediaEncoder encoder = encoded(madeInTheEditor());
        // With no intro, nothing is joined: the encoded temp file is the final video, holding only
        // the effect's 60 frames.
        assertEquals(encoder.tempVideoPath, encoder.videoPath);
        assertEquals("60", frames(encoder.videoPath));
        assertEquals(Uri.fromFile(new File(encoder.videoPath)).toString(), shadowOf(encoder.videoView).getVideoURIString());
    }

    @Test
    public void whileEncodingEveryButtonWaitsAndBackAsksBeforeDiscardingTheVideo() throws Exception {
        Intent intent = madeInTheEditor();
        magiSaveActivityMediaEncoder encoder = Robolectric.buildActivity(magiSaveActivityMediaEncoder.class, intent).setup().get();
        // setup returns while encoding is still under way, so the flag is up.
        assertTrue(magiAppConst.loaded);
        for (View button : new View[]{encoder.whatsappButton, encoder.instagramButton, encoder.facebookButton,
                encoder.moreButton, encoder.deleteButton, encoder.backButton}) {
            // Reset so each button's own toast is checked.
            ShadowToast.reset();
            button.performClick();
            assertEquals("Video are creating..Please wait", ShadowToast.getTextOfLatestToast());
        }
        // None of the buttons started anything or closed the screen.
        assertNull(shadowOf(encoder).getNextStartedActivity());
        assertFalse(encoder.isFinishing());

        encoder.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Cancel on the left closes only the dialog.
        touch(dialogRow(exit, Gravity.LEFT));
        assertFalse(exit.isShowing());
        assertFalse(encoder.isFinishing());

        encoder.onBackPressed();
        // OK on the right closes the screen, drops the flag and deletes the source preview while
        // encoding is still running.
        touch(dialogRow(ShadowDialog.getLatestDialog(), Gravity.RIGHT));
        assertTrue(encoder.isFinishing());
        assertFalse(magiAppConst.loaded);
        assertFalse(new File(intent.getStringExtra("KEY_LINK_VIDEO")).exists());
        // with its source discarded the encoding ends with no video
        encodeEnded();
        // No temp file is left behind, and the flag stays down.
        assertFalse(new File(encoder.tempVideoPath).exists());
        assertFalse(magiAppConst.loaded);
    }

    @Test
    public void aVideoFfmpegCannotReadLeavesTheScreenWaitingUntilBackLeavesIt() throws Exception {
        // Text is written where the editor's preview would be, so ffmpeg cannot read it.
        File broken = new File(MediaPaths.newOutTempVideoPath("add_audio.mp4"));
        Files.write(broken.toPath(), "not a video".getBytes());
        ActivityController<magiSaveActivityMediaEncoder> controller = Robolectric.buildActivity(magiSaveActivityMediaEncoder.class,
                new Intent(RuntimeEnvironment.getApplication(), magiSaveActivityMediaEncoder.class)
                        .putExtra("KEY_LINK_VIDEO", broken.getPath()).putExtra("encode", true)).setup();
        magiSaveActivityMediaEncoder encoder = controller.get();
        // Waits for the failed encode to finish.
        encodeEnded();
        // back on the screen after leaving it: one pump of the queue still
        controller.pause().resume();
        // The dump shows exactly one pending pump: resuming did not queue a second one.
        assertEquals(1, queueRunners());
        // After the failure the flag stays up and the progress stays visible, so the buttons keep
        // answering with the wait toast.
        assertTrue(magiAppConst.loaded);
        assertEquals(View.VISIBLE, encoder.circleProgressBar.getVisibility());
        assertFalse(new File(encoder.tempVideoPath).exists());
        encoder.moreButton.performClick();
        assertEquals("Video are creating..Please wait", ShadowToast.getTextOfLatestToast());

        encoder.onBackPressed();
        touch(dialogRow(ShadowDialog.getLatestDialog(), Gravity.RIGHT));
        assertTrue(encoder.isFinishing());
        // Leaving through back with OK also deletes the unreadable source.
        assertFalse(broken.exists());
    }
}
