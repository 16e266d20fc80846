/*
 * Drives MagicalPreviewVideoActivity against a local catalogue server that each test starts and
 * stops, and checks two outcomes. A known effect is fetched, unpacked into its own directory and
 * played, and Next then opens the editor. An effect the server lacks leaves nothing on storage,
 * and Next refuses to move on. Each test first wipes the media root, so files from an earlier run
 * can neither let the activity skip its download nor make the file checks pass.
 */
package selrenix.womb.wombo;

import static device.Catalogue.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.files.FileUtils;
import app.files.MediaPaths;
import device.Catalogue;
import server.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class MagicalPreviewVideoActivityTest {
    /**
     * Kept so tearDown can stop the same server instance that setUp started.
     */
    private CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        server = Catalogue.start();
        // Starts from an empty media root, so every file checked below must come from this test's
        // own download.
        FileUtils.deleteRecursively(new File(MediaPaths.rootPath));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent the Magi tab sends for an effect. */
    static Intent preview(String link) {
        // Carries the extras the editor later reads; name reuses the link, and only source_link,
        // icon_link and music are checked on the editor's intent.
        return new Intent(RuntimeEnvironment.getApplication(), MagicalPreviewVideoActivity.class)
                .putExtra("download", "30").putExtra("like", "4").putExtra("source_link", link)
                .putExtra("icon_link", "icon.png").putExtra("name", link).putExtra("music", "Sine 440");
    }

    @Test
    public void downloadsAndUnpacksTheEffectThenNextOpensTheEditor() {
        MagicalPreviewVideoActivity activity = Robolectric.buildActivity(MagicalPreviewVideoActivity.class, preview("aurora")).setup().get();
        // The download and unpacking are not done when setup() returns, so the test polls isReady
        // before looking at storage.
        waitFor(() -> activity.isReady);

        String effect = MediaPaths.getSourceEffectChildPath("aurora");
        // Includes data/d0.png, which shows that the archive's subfolders are kept when it is
        // unpacked.
        for (String file : new String[]{"infor.txt", "data1.txt", "data2.txt", "video.mp4", "sound.mp3", "data/d0.png"}) {
            assertTrue(file, new File(effect, file).isFile());
        }
        // The downloaded archive (link plus ".ip") must be gone once its contents are unpacked.
        assertFalse(new File(MediaPaths.getSourceEffectDir(), "aurora.ip").exists());
        assertTrue(activity.videoDownloaded);
        // The preview plays the unpacked video.mp4 from the effect's own directory, not from the
        // server.
        assertEquals(effect + "/video.mp4", shadowOf(activity.videoView).getVideoPath());
        assertTrue(activity.videoView.isPlaying());

        // Next passes source_link, icon_link and music unchanged to magiMainActivity.
        activity.findViewById(R.id.txtNext).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(magiMainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("aurora", editor.getStringExtra("source_link"));
        assertEquals("icon.png", editor.getStringExtra("icon_link"));
        assertEquals("Sine 440", editor.getStringExtra("music"));
    }

    @Test
    public void anEffectTheServerLacksTellsTheConnectionFailedAndNextWaits() {
        MagicalPreviewVideoActivity activity = Robolectric.buildActivity(MagicalPreviewVideoActivity.class, preview("ghost")).setup().get();
        // The failure shows up only as a toast some time after setup, so the test waits for a
        // toast to appear before it reads the text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(MediaPaths.getSourceEffectChildPath("ghost")).exists());
        // After the failed download no effect directory exists and isReady stays false, which is
        // what makes Next refuse below.
        assertFalse(activity.isReady);

        // While the effect is not ready, Next only shows the wait toast and starts no activity.
        activity.findViewById(R.id.txtNext).performClick();
        assertEquals("Please wait..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
