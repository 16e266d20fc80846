package selrenix.womb.wombo;

import static device.Catalogue.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
import device.Catalogue;
import server.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class magiDownloadIpFileActivityTest {
    private CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        server = Catalogue.start();
        FileUtils.deleteRecursively(new File(MediaPaths.rootPath));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent the editor sends when the effect's infor.txt is missing. */
    static Intent download(String link) {
        return new Intent(RuntimeEnvironment.getApplication(), magiDownloadIpFileActivity.class)
                .putExtra("linkvideo", link).putExtra("linkicon", "icon.png");
    }

    @Test
    public void downloadsAndUnzipsTheEffectWithProgressAndReturnsOk() {
        magiDownloadIpFileActivity activity = Robolectric.buildActivity(magiDownloadIpFileActivity.class, download("bloom")).setup().get();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.downloadTask.finished);
        assertEquals("100%", activity.progressText.getText().toString());
        assertEquals(100, activity.squareProgressBar.progress, 0);
        String effect = MediaPaths.getSourceEffectChildPath("bloom");
        assertTrue(new File(effect, "infor.txt").isFile());
        assertTrue(new File(effect, "video.mp4").isFile());
        assertFalse(new File(MediaPaths.getSourceEffectDir(), "bloom.ip").exists());
    }
}
