/*
 * Robolectric tests of the effect editor screen. Each test unzips an effect package into the
 * effects folder and starts magiMainActivity with the extras the preview's Next sends. It then
 * hands the editor's TextureView a 320×180 surface and checks the preview video ffmpeg built, read
 * back with ffprobe, along with the shared CacheState counts and the screen's widgets. The helpers
 * unpacked, editor, surfaceReady and probe are also used by the encoder tests, and they must run
 * in that order: unpack, build the activity, then give it a surface, after which playback starts
 * on the built preview. Every test first clears the media root, so nothing one test unpacked is on
 * storage for the next.
 */
package selrenix.womb.wombo;

import static device.Catalogue.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import app.files.FileUtils;
import app.files.MediaPaths;
import app.media.CacheState;
import app.media.LoadingDialogKt;
import device.Catalogue;
import device.DeviceMedia;
import server.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class magiMainActivityTest {
    /**
     * Started for each test and kept so tearDown can stop it before the next test starts its own.
     */
    private CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        server = Catalogue.start();
        DeviceMedia.playsMedia();
        // Wipes everything under the media root, so effects unpacked by an earlier test are gone;
        // the ghost test relies on this, because an effect absent from storage is what makes the
        // editor ask for a download.
        FileUtils.deleteRecursively(new File(MediaPaths.rootPath));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The effect as the preview leaves it: its package unzipped into the effects folder. */
    static void unpacked(String link) throws Exception {
        // Unzips the packaged test data for the link straight into the shared effects folder; the
        // tests then read and change files such as infor.txt and video.mp4 in that effect's own
        // folder.
        FileUtils.unzipFile("stubs/server/data/Magi/ip/" + link + ".zip", MediaPaths.getSourceEffectDir());
    }

    /** The intent the preview's Next sends. */
    static Intent editor(String link) {
        // The link doubles as the effect's name, while the icon and music names are fixed; the
        // music name is what the title later shows under "Music By".
        return new Intent(RuntimeEnvironment.getApplication(), magiMainActivity.class)
                .putExtra("source_link", link).putExtra("icon_link", "icon.png")
                .putExtra("name", link).putExtra("music", "Sine 440");
    }

    /** The display gives the video's view its surface. */
    static void surfaceReady(magiMainActivity activity) {
        // The view is created asynchronously, so its listener can only be reached after this wait.
        waitFor(() -> activity.textureView != null);
        // There is no real display, so the surface callback is called by hand with a throwaway
        // SurfaceTexture sized 320×180, the same size the preview video is probed at.
        activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // Playback starting marks that the preview has been built and loaded; callers assert on
        // the output only after this.
        waitFor(() -> activity.mediaPlayer.isPlaying());
    }

    static String probe(String path) throws Exception {
        // Asks for one csv line per stream: codec type, width, height. An audio stream has no
        // size, so a preview with both streams reads "video,320,180\naudio".
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height", "-of", "csv=p=0", path).start();
        // readAllBytes blocks until ffprobe closes its output, so the whole report is in before
        // returning; error text goes to stderr, which is not read.
        return new String(ffprobe.getInputStream().readAllBytes()).trim();
    }

    @Test
    public void buildsThePreviewWithFfmpegFromTheEffectsFilesAndMovesThePhotosPerFrame() throws Exception {
        unpacked("aurora");
        magiMainActivity activity = Robolectric.buildActivity(magiMainActivity.class, editor("aurora")).setup().get();
        surfaceReady(activity);

        // Two photo slots across 60 frames: photoPlaces holds one list per photo, with one place
        // per frame.
        assertEquals(2, CacheState.photoCount);
        assertEquals(60, CacheState.frameCount);
        assertEquals(2, CacheState.photoPlaces.size());
        assertEquals(60, CacheState.photoPlaces.get(1).size());
        assertEquals(2, CacheState.bitmaps.size());
        // The prompt names the slot count the effect declares.
        assertEquals("Please select 2 photos", activity.txtMsg.getText().toString());
        // With the effect's own sound kept, the preview lands at the add_audio temp path; picked
        // music later switches it to new_audio.
        assertEquals(MediaPaths.newOutTempVideoPath("add_audio.mp4"), activity.outputPath);
        assertEquals("video,320,180\naudio", probe(activity.outputPath));
        // 60 frames in 2000 ms is 30 frames per second, which the seek below depends on; 100 ms of
        // slack covers container rounding.
        assertEquals(2000, DeviceMedia.durationMillis(new File(activity.outputPath)), 100);

        // frame 15: photo 1 turned 15 x 6 degrees, photo 2 the other way and faded in to 30%
        activity.mediaPlayer.seekTo(500);
        // Runs the main-looper work the seek queued before a frame update is simulated.
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing draws to the surface here, so the per-frame callback is called directly; the
        // expected values follow from 500 ms being frame 15 at 30 fps, and 15 × 6 = 90 degrees.
        activity.onSurfaceTextureUpdated(activity.textureView.getSurfaceTexture());
        assertEquals(90, activity.viewArrayList.get(0).getRotation(), 0);
        assertEquals(-90, activity.viewArrayList.get(1).getRotation(), 0);
        assertEquals(0.3, activity.viewArrayList.get(1).getAlpha(), 0.001);
    }

    @Test
    public void thePreviewIsCutToTheEffectsLength() throws Exception {
        unpacked("bloom");
        // an effect that lasts one second of its two-second video
        File infor = new File(MediaPaths.getSourceEffectChildPath("bloom"), "infor.txt");
        // Halves the duration in the effect's info file before the editor reads it; the two-second
        // video itself stays as it is.
        Files.write(infor.toPath(), new String(Files.readAllBytes(infor.toPath())).replace("duration=2000", "duration=1000").getBytes());
        magiMainActivity activity = Robolectric.buildActivity(magiMainActivity.class, editor("bloom")).setup().get();
        surfaceReady(activity);
        // ffmpeg cuts a copied stream at its packets
        assertEquals(1000, DeviceMedia.durationMillis(new File(activity.outputPath)), 200);
    }

    @Test
    public void anEffectWhoseVideoIsMissingIsNotBuiltAndTheScreenIsFreed() throws Exception {
        unpacked("bloom");
        // Only the effect's video is removed; the rest of the unpacked package stays in place.
        new File(MediaPaths.getSourceEffectChildPath("bloom"), "video.mp4").delete();
        magiMainActivity activity = Robolectric.buildActivity(magiMainActivity.class, editor("bloom")).setup().get();
        // surfaceReady is not used, as it waits for playback, which never starts here.
        waitFor(() -> activity.textureView != null);
        activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // The loading dialog closing marks that the failed build has finished.
        waitFor(() -> !LoadingDialogKt.dialog.isShowing());
        assertEquals("Can not make video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedMusicReplacesTheEffectsSoundAndRemoveBringsItBack() throws Exception {
        unpacked("aurora");
        ActivityController<magiMainActivity> controller = Robolectric.buildActivity(magiMainActivity.class, editor("aurora")).setup();
        magiMainActivity activity = controller.get();
        surfaceReady(activity);
        // Child count before the rebuild, used later to show that rebuilding replaces the views
        // instead of adding more.
        int views = activity.rltVideo.getChildCount();
        File tune = new File(MediaPaths.rootPath, "tune.mp3");
        // The bloom effect's sound file is copied under the media root as the picked tune.
        java.nio.file.Files.copy(new File("stubs/server/data/Magi/bloom/sound.mp3").toPath(), tune.toPath());

        // Delivers the music list's answer directly, on the request code the music button uses
        // (304, as the button test shows).
        activity.onActivityResult(304, Activity.RESULT_OK, new Intent().putExtra("new_music", tune.getPath())
                .putExtra("name_music", "A tune picked from the list"));
        // Waits both for the switch to the new_audio output and for playback to restart, since the
        // rebuild runs in the background.
        waitFor(() -> activity.outputPath.endsWith("new_audio.mp4") && activity.mediaPlayer.isPlaying());
        // The picked name is shown cut to its first 19 characters, followed by "..".
        assertEquals("A tune picked from ..", activity.txtMsgAudio.getText().toString());
        assertEquals(View.VISIBLE, activity.imgRemoveAudio.getVisibility());
        assertEquals(tune.getPath(), CacheState.audioPath);
        assertEquals("video,320,180\naudio", probe(activity.outputPath));
        // the photos, cover and frame picture of the rebuild take the old ones' places
        assertEquals(views, activity.rltVideo.getChildCount());
        // A pause and resume must not add another set of views either.
        controller.pause().resume();
        assertEquals(views, activity.rltVideo.getChildCount());

        // Removing the music rebuilds from the effect's own sound at the add_audio path, and the
        // button text and hidden remove icon come back.
        activity.imgRemoveAudio.performClick();
        waitFor(() -> activity.outputPath.endsWith("add_audio.mp4") && activity.mediaPlayer.isPlaying());
        assertEquals("Replace music", activity.txtMsgAudio.getText().toString());
        assertEquals(View.GONE, activity.imgRemoveAudio.getVisibility());
        assertEquals("video,320,180\naudio", probe(activity.outputPath));
    }

    @Test
    public void theButtonsOpenTheMusicListAndTheEncoderAndMakingNeedsAPhoto() throws Exception {
        unpacked("bloom");
        magiMainActivity activity = Robolectric.buildActivity(magiMainActivity.class, editor("bloom")).setup().get();
        surfaceReady(activity);
        // The music extra from editor() appears on the line after "Music By".
        assertEquals("Music By\nSine 440", activity.txtTitle.getText().toString());

        // Created first, so that the click removing this temp folder can be seen.
        new File(MediaPaths.rootPath, "music_trim_temp").mkdirs();
        activity.txtMsgAudio.performClick();
        ShadowActivity.IntentForResult music = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(304, music.requestCode);
        assertEquals("selrenix.womb.wombo.magiListMusicActivity", music.intent.getComponent().getClassName());
        assertFalse(new File(MediaPaths.rootPath, "music_trim_temp").exists());
        // Drops the music-list start, so the null check after Make sees only what Make itself
        // starts.
        shadowOf(activity).clearNextStartedActivities();

        activity.imgStartMaking.performClick();
        // With no photo path in CacheState, Make only shows a toast.
        assertEquals("Please select photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // One photo path is enough for Make to go ahead.
        CacheState.photoPaths.add(MediaPaths.getImageExDir() + "/d1.jpg");
        activity.imgStartMaking.performClick();
        Intent encoder = shadowOf(activity).getNextStartedActivity();
        assertEquals("selrenix.womb.wombo.magiSaveActivityMediaEncoder", encoder.getComponent().getClassName());
        // The encoder receives the preview path to encode, and the editor closes itself.
        assertEquals(activity.outputPath, encoder.getStringExtra("KEY_LINK_VIDEO"));
        assertTrue(encoder.getBooleanExtra("encode", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChosenPhotoIsCroppedToItsSlotsRatioAndTakesItsPlace() throws Exception {
        unpacked("aurora");
        magiMainActivity activity = Robolectric.buildActivity(magiMainActivity.class, editor("aurora")).setup().get();
        surfaceReady(activity);
        // as the gallery leaves them
        CacheState.photoPaths.addAll(java.util.Arrays.asList(MediaPaths.getImageExDir() + "/d1.jpg", MediaPaths.getImageExDir() + "/d2.jpg"));
        // Hands back the gallery's result on code 256; the chooser list is then measured and laid
        // out by hand so that its rows exist as children to click.
        activity.onActivityResult(256, Activity.RESULT_OK, new Intent());
        activity.recycleChoose.measure(1000, 1000);
        activity.recycleChoose.layout(0, 0, 1000, 200);
        // The slot-1 bitmap before cropping; the reload is detected by this reference changing.
        Bitmap placeholder = CacheState.bitmaps.get(1);

        // Clicking the second slot asks for a crop whose options fix the ratio to that slot's 120
        // by 160.
        activity.recycleChoose.getChildAt(1).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        Bundle bundle = crop.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        CropImageOptions options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
        assertTrue(options.fixAspectRatio);
        assertEquals(120, options.aspectRatioX);
        assertEquals(160, options.aspectRatioY);

        Uri cropped = Uri.fromFile(new File(MediaPaths.rootPath, "cropped.jpg"));
        // The crop's output file is a copy of a bundled sample image.
        java.nio.file.Files.copy(new File("src/main/assets/image_ex/d5.jpg").toPath(), new File(cropped.getPath()).toPath());
        // receiveResult routes the crop screen's answer back through onActivityResult, on the
        // request code it was started with.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(cropped, null)));
        // The cropped file replaces slot 1's path right away, but its bitmap is decoded later,
        // hence the wait.
        assertEquals(cropped.getPath(), CacheState.photoPaths.get(1));
        waitFor(() -> CacheState.bitmaps.get(1) != placeholder);
    }

    @Test
    public void anEffectNotOnStorageIsDownloadedFirstAndAFailedDownloadClosesTheEditor() {
        // ghost is never unpacked, so the editor starts the download screen instead of building a
        // preview.
        ActivityController<magiMainActivity> controller = Robolectric.buildActivity(magiMainActivity.class, editor("ghost")).setup();
        magiMainActivity activity = controller.get();
        ShadowActivity.IntentForResult download = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(288, download.requestCode);
        assertEquals(magiDownloadIpFileActivity.class.getName(), download.intent.getComponent().getClassName());
        // The link and icon extras are passed on under the download screen's own key names.
        assertEquals("ghost", download.intent.getStringExtra("linkvideo"));
        assertEquals("icon.png", download.intent.getStringExtra("linkicon"));

        // A cancelled download that carries no data closes the editor.
        shadowOf(activity).receiveResult(download.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
