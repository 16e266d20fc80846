/*
 * Checks the creations screen, which lists mp4 files per folder, one folder for each of its five
 * tabs. saved() copies a real fixture video to a path, and titles() reads each row's name, which
 * is the file name without its extension. The first test walks the tabs, opens a video on the
 * share screen and deletes it through the confirmation dialog. The second shows the empty state
 * and the create-now button finishing the screen.
 */
package talvano.magimagicactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppUtils;
import app.files.MediaPaths;
import app.ui.dimens.storage.AppStorage;
import device.DeviceMedia;
import selrenix.womb.wombo.R;

/** My creations: the saved videos of each tab, opening one on the share screen, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    @Before
    public void device() {
        DeviceMedia.install();
    }

    /** A saved video (a real mp4, as the makers write) at the path. */
    private static File saved(String path) throws IOException {
        File file = new File(path);
        // Parent folders are created because the target folders may not exist yet, and an existing
        // file is replaced.
        file.getParentFile().mkdirs();
        // The fixture path is relative to the working directory of the test run.
        Files.copy(new File("stubs/server/data/media/preview_heart.mp4").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out to 1000x2000 gives the list holders for its visible rows;
        // without it, the holder lookup returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.txtName)).getText().toString());
        }
        return titles;
    }

    @Test
    public void eachTabListsItsSavedVideosWhichOpenOnTheShareScreenAndDelete() throws IOException {
        // One video goes into each tab's folder, named after its tab so that any leak between tabs
        // shows in the titles.
        File vib = saved(AppUtils.videoDir + "/vib_video.mp4");
        saved(AppUtils.appDir + "/magical_video.mp4");
        saved(AppStorage.lyricalPath + "/lyrical_video.mp4");
        saved(MediaPaths.rootPath + "/Music_Magic/magi_video.mp4");
        saved(app.velranor.util.FileUtils.baseDir + "/output_temp/face_video.mp4");
        // The screen is built after the files exist, so its first scan finds them.
        magiMagicMyCreationActivity screen = Robolectric.buildActivity(magiMagicMyCreationActivity.class).setup().get();

        // Vib is the tab shown first; each tab lists the videos of its own folder, and only those.
        assertEquals(Arrays.asList("vib_video"), titles(screen.recyclerViewBooo));
        int[] tabs = {R.id.txtMagical, R.id.txtLyrical, R.id.txtMagi, R.id.txtFace};
        RecyclerView[] lists = {screen.recyclerViewMagical, screen.recyclerViewLyrical, screen.recyclerViewMagi, screen.recyclerViewFace};
        String[] videos = {"magical_video", "lyrical_video", "magi_video", "face_video"};
        for (int i = 0; i < tabs.length; i++) {
            // Choosing a tab shows that tab's list and hides the Vib list.
            screen.findViewById(tabs[i]).performClick();
            assertEquals(View.VISIBLE, lists[i].getVisibility());
            assertEquals(View.GONE, screen.recyclerViewBooo.getVisibility());
            assertEquals(Arrays.asList(videos[i]), titles(lists[i]));
        }

        // A video opens on the share screen.
        screen.findViewById(R.id.txtBooo).performClick();
        // Back on the Vib tab, tapping the row opens the share screen with the path as EXTRA_TEXT
        // and backFromGallery set.
        row(screen.recyclerViewBooo, 0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(magiMagicActivityShare.class.getName(), opened.getComponent().getClassName());
        assertEquals(vib.getPath(), opened.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(opened.getBooleanExtra("backFromGallery", false));

        // Delete asks first, then removes the file and its row.
        row(screen.recyclerViewBooo, 0).findViewById(R.id.imgdelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // tv_delete confirms the delete. The file, the row and the toast all change at once, with
        // no idling.
        ask.findViewById(R.id.tv_delete).performClick();
        assertFalse(vib.exists());
        assertEquals(0, screen.recyclerViewBooo.getAdapter().getItemCount());
        assertEquals("Video Deleted Successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyTabSaysSoAndCreateNowGoesBack() {
        magiMagicMyCreationActivity screen = Robolectric.buildActivity(magiMagicMyCreationActivity.class).setup().get();
        // With nothing saved, the Vib tab starts on its empty layout.
        assertEquals(View.VISIBLE, screen.noDataBoooLayout.getVisibility());
        screen.findViewById(R.id.txtMagical).performClick();
        assertEquals(View.VISIBLE, screen.noDataMagicalLayout.getVisibility());
        assertEquals(View.GONE, screen.recyclerViewMagical.getVisibility());
        // Create now finishes the screen rather than starting another.
        screen.findViewById(R.id.txtCreateNowMagical).performClick();
        assertTrue(screen.isFinishing());
    }
}
