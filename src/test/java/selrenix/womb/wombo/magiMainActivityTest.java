package selrenix.womb.wombo;

import static device.Catalogue.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.files.FileUtils;
import app.files.MediaPaths;
import app.media.CacheState;
import device.Catalogue;
import device.DeviceMedia;
import server.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class magiMainActivityTest {
    private CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        server = Catalogue.start();
        DeviceMedia.playFiles();
        FileUtils.deleteRecursively(new File(MediaPaths.rootPath));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The effect as the preview leaves it: its package unzipped into the effects folder. */
    static void unpacked(String link) throws Exception {
        FileUtils.unzipFile("stubs/server/data/Magi/ip/" + link + ".zip", MediaPaths.getSourceEffectDir());
    }

    /** The intent the preview's Next sends. */
    static Intent editor(String link) {
        return new Intent(RuntimeEnvironment.getApplication(), magiMainActivity.class)
                .putExtra("source_link", link).putExtra("icon_link", "icon.png")
                .putExtra("name", link).putExtra("music", "Sine 440");
    }

    /** The display gives the video's view its surface. */
    static void surfaceReady(magiMainActivity activity) {
        waitFor(() -> activity.textureView != null);
        activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitFor(() -> activity.mediaPlayer.isPlaying());
    }

    static String probe(String path) throws Exception {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height", "-of", "csv=p=0", path).start();
        return new String(ffprobe.getInputStream().readAllBytes()).trim();
    }

    @Test
    public void buildsThePreviewWithFfmpegFromTheEffectsFilesAndMovesThePhotosPerFrame() throws Exception {
        unpacked("aurora");
        magiMainActivity activity = Robolectric.buildActivity(magiMainActivity.class, editor("aurora")).setup().get();
        surfaceReady(activity);

        assertEquals(2, CacheState.progress);
        assertEquals(60, CacheState.count);
        assertEquals(2, CacheState.pendingTasks.size());
        assertEquals(60, CacheState.pendingTasks.get(1).size());
        assertEquals(2, CacheState.bitmaps.size());
        assertEquals("Please select 2 photos", activity.txtMsg.getText().toString());
        assertEquals(MediaPaths.newOutTempVideoPath("add_audio.mp4"), activity.outputPath);
        assertEquals("video,320,180\naudio", probe(activity.outputPath));
        assertEquals(2000, DeviceMedia.durationMillis(activity.outputPath), 100);

        // frame 15: photo 1 turned 15 x 6 degrees, photo 2 the other way and faded in to 30%
        activity.mediaPlayer.seekTo(500);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onSurfaceTextureUpdated(activity.textureView.getSurfaceTexture());
        assertEquals(90, activity.viewArrayList.get(0).getRotation(), 0);
        assertEquals(-90, activity.viewArrayList.get(1).getRotation(), 0);
        assertEquals(0.3, activity.viewArrayList.get(1).getAlpha(), 0.001);
    }
}
