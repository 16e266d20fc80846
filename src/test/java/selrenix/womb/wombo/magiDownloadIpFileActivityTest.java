/*
 * Exercises magiDownloadIpFileActivity, the screen that fetches an effect whose files are missing.
 * On success it unzips the effect, shows 100% and finishes with RESULT_OK. For an effect the
 * server lacks it toasts and finishes with RESULT_CANCELED. Cancelling from the back dialog leaves
 * nothing on storage. Each test starts the catalogue server and wipes the media root first.
 * tearDown also resets ShadowPausedAsyncTask, because one test reroutes the task executor, and the
 * reroute would otherwise carry into later tests.
 */
package selrenix.womb.wombo;

import static device.Catalogue.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
        // Restores the default executor that cancellingTheDownloadStopsItAndLeavesNothing replaces
        // with a list.
        ShadowPausedAsyncTask.reset();
    }

    /** The intent the editor sends when the effect's infor.txt is missing. */
    static Intent download(String link) {
        // The extras are linkvideo and linkicon; setClass reuses them for the older
        // magiDownloadActivity below.
        return new Intent(RuntimeEnvironment.getApplication(), magiDownloadIpFileActivity.class)
                .putExtra("linkvideo", link).putExtra("linkicon", "icon.png");
    }

    @Test
    public void downloadsAndUnzipsTheEffectWithProgressAndReturnsOk() {
        magiDownloadIpFileActivity activity = Robolectric.buildActivity(magiDownloadIpFileActivity.class, download("bloom")).setup().get();
        // The screen finishes itself when the work ends, so isFinishing is the signal that
        // everything is done.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The task's finished flag, the "100%" label and a bar progress of 100 must all agree once
        // the work is done.
        assertTrue(activity.downloadTask.finished);
        assertEquals("100%", activity.progressText.getText().toString());
        assertEquals(100, activity.squareProgressBar.progress, 0);
        String effect = MediaPaths.getSourceEffectChildPath("bloom");
        assertTrue(new File(effect, "infor.txt").isFile());
        assertTrue(new File(effect, "video.mp4").isFile());
        // As on the preview screen, the downloaded archive is removed after it is unzipped.
        assertFalse(new File(MediaPaths.getSourceEffectDir(), "bloom.ip").exists());
    }

    @Test
    public void anIconAlreadyOnStorageIsShownByBothDownloadScreens() throws Exception {
        // Unzips the server's copy of bloom straight into the effect directory, so the icon is
        // already on storage before either screen starts.
        FileUtils.unzipFile("stubs/server/data/Magi/ip/bloom.zip", MediaPaths.getSourceEffectDir());
        magiDownloadActivity older = Robolectric.buildActivity(magiDownloadActivity.class,
                download("bloom").setClass(RuntimeEnvironment.getApplication(), magiDownloadActivity.class)).setup().get();
        // Child 1 of the thumbnail container is the icon's ImageView; a drawable appearing there
        // shows that the icon on storage was loaded.
        ImageView thumbnail = (ImageView) older.thumbnailContainer.getChildAt(1);
        waitFor(() -> thumbnail.getDrawable() != null);

        magiDownloadIpFileActivity activity = Robolectric.buildActivity(magiDownloadIpFileActivity.class, download("bloom")).setup().get();
        waitFor(() -> activity.themeImage.getDrawable() != null);
        // Even with the effect already present, the newer screen still runs to completion and
        // finishes.
        waitFor(activity::isFinishing);
    }

    @Test
    public void anEffectTheServerLacksClosesTheScreenCanceledAndLeavesNothing() {
        magiDownloadIpFileActivity activity = Robolectric.buildActivity(magiDownloadIpFileActivity.class, download("ghost")).setup().get();
        waitFor(activity::isFinishing);

        // "ghost" is unknown to the server: the result is RESULT_CANCELED, a toast is shown, and
        // neither the directory nor the archive is created.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("Can't download, check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(MediaPaths.getSourceEffectChildPath("ghost")).exists());
        assertFalse(new File(MediaPaths.getSourceEffectDir(), "ghost.ip").exists());
    }

    @Test
    public void cancellingTheDownloadStopsItAndLeavesNothing() throws Exception {
        // Submitted background runnables are collected instead of run, so the download cannot
        // start until the test releases it.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        magiDownloadIpFileActivity activity = Robolectric.buildActivity(magiDownloadIpFileActivity.class, download("bloom")).setup().get();

        // Back opens the confirm dialog; child 3 of its root layout is the OK control, which the
        // test presses with a single ACTION_UP touch event.
        activity.onBackPressed();
        FrameLayout dialog = ShadowDialog.getLatestDialog().findViewById(R.id.layout_root_dialog);
        View ok = dialog.getChildAt(3);
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The screen finishes as cancelled before the download has had any turn.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // the download's turn comes after the cancel
        Thread worker = new Thread(() -> background.forEach(Runnable::run));
        worker.start();
        worker.join();
        waitFor(() -> activity.downloadTask.finished);
        assertFalse(new File(MediaPaths.getSourceEffectChildPath("bloom")).exists());
        assertFalse(new File(MediaPaths.getSourceEffectDir(), "bloom.ip").exists());
    }
}
