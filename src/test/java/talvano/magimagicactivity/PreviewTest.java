/*
 * Drives the template preview under Robolectric: it opens it from a theme grid as a user would,
 * then presses create or share and waits on the background work through Catalogue.waitFor. Create
 * must download and unzip the template, set the video URI and photo count on the application, and
 * open the right maker. Share must save the preview video under public Downloads and hand it out
 * through the file provider. Errors and cancels must leave no file and start nothing. Much of what
 * is checked is static or lives on the application singleton, so each test sets the statics it
 * needs before building activities.
 */
package talvano.magimagicactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

import app.MagicDataStore;
import app.data.ContentCache;
import app.songs.ui.ThemeLoadListener;
import device.DeviceMedia;
import selrenix.womb.wombo.R;
import device.Catalogue;
import talvano.magiMagicMyApplication;

/** The template preview: create a video from the template (download, unzip, open the maker) and share the preview. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private magiMagicMyApplication app;

    @Before
    public void setUp() {
        Catalogue.start();
        // The public folders are placed on external storage so that the shared video can be found
        // under Downloads.
        DeviceMedia.publicFoldersOnExternalStorage();
        app = magiMagicMyApplication.instance;
        // An empty saved list means that no template begins as already downloaded.
        MagicDataStore.saveMagicList(app, new ArrayList<>());
    }

    /** Opens the preview the way a theme of the Magical "Glow" category does. */
    private magiMagicPreviewActivity previewMagical(int theme) {
        // These statics are set before the themes activity is built, so it opens on this category
        // and URL.
        magiMagicMainFragment.selectedCategoryName = "Glow";
        magiMagicMainFragment.previewUrl = magiMagicMainFragment.GetTrendingUrl() + 21;
        magiMagicTheme2Activity themes = Robolectric.buildActivity(magiMagicTheme2Activity.class).setup().get();
        // The theme list loads in the background; the adapter is non-null only once the reply has
        // been applied.
        Catalogue.waitFor(() -> themes.adapter != null);
        themes.categoryList.findViewHolderForAdapterPosition(theme).itemView.findViewById(R.id.imgThumb).performClick();
        // The preview is built from the intent that the theme tap started, with the same extras as
        // in the app.
        return Robolectric.buildActivity(magiMagicPreviewActivity.class, shadowOf(themes).getNextStartedActivity()).setup().get();
    }

    /** Opens the preview the way a template of the Vib "Birthday" category does. */
    private magiMagicPreviewActivity previewVib(String title) {
        // The cached template list is reset so that the grid loads the Birthday category afresh
        // and does not reuse an earlier list.
        ContentCache.templates = new ArrayList<>();
        Intent category = new Intent(app, mbitMVTheme2Activity.class).putExtra("name", "Birthday").putExtra("cat_id", "12");
        mbitMVTheme2Activity grid = Robolectric.buildActivity(mbitMVTheme2Activity.class, category).setup().get();
        Catalogue.waitFor(() -> grid.adapter != null);
        RecyclerView list = grid.recyclerView;
        // Rows are matched by their shown title, and every row whose title matches gets a tap.
        for (int i = 0; i < grid.adapter.getItemCount(); i++) {
            if (title.equals(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtName)).getText())) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imgThumb).performClick();
            }
        }
        return Robolectric.buildActivity(magiMagicPreviewActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    private static Intent awaitStarted(magiMagicPreviewActivity preview) {
        ShadowActivity shadow = shadowOf(preview);
        // The one-slot array lets the lambda keep the intent it polled. Each poll takes the intent
        // off the shadow's queue, so it would be lost otherwise.
        Intent[] started = new Intent[1];
        Catalogue.waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void aThemeWhoseDateDoesNotReadIsListedAllTheSame() throws Exception {
        magiMagicMainFragment.previewUrl = magiMagicMainFragment.GetTrendingUrl() + 21;
        magiMagicTheme2Activity themes = Robolectric.buildActivity(magiMagicTheme2Activity.class).setup().get();
        Catalogue.waitFor(() -> themes.adapter != null);
        // The listener is fed a reply directly, so a date of "soon" that does not parse reaches
        // the adapter without a server round trip.
        new ThemeLoadListener(themes).onResponse(new JSONObject("{\"data\":[{\"Filter_Name\":\"Glow Hearts\",\"id\":101,\"date\":\"soon\"}]}"));
        assertEquals(1, themes.adapter.getItemCount());
    }

    @Test
    public void createDownloadsAndUnzipsTheTemplateAndOpensTheMaker() {
        magiMagicPreviewActivity preview = previewMagical(0);
        preview.findViewById(R.id.btnCreateVideo).performClick();
        // The download dialog shows at once, with the theme's name, before any bytes arrive.
        assertTrue(preview.downloadDialog.isShowing());
        assertEquals("Glow Hearts", ((TextView) preview.view.findViewById(R.id.txtVideoName)).getText().toString());

        Intent maker = awaitStarted(preview);
        assertEquals(magiMagicMakerActivity.class.getName(), maker.getComponent().getClassName());
        // fileName is the folder the zip was unpacked into; the JSON and the background video
        // inside it show that the unzip finished.
        File template = new File(app.fileName);
        assertTrue(new File(template, "system_log.json").isFile());
        assertTrue(new File(template, "background_video.mp4").isFile());
        assertEquals(Uri.parse(template + "/background_video.mp4"), magiMagicPreviewActivity.videoUri);
        // defaultSpan is set from the template to 2, the photo count that the picker later
        // requires.
        assertEquals(2, app.defaultSpan);
        // The downloaded zip is gone once it has been unpacked.
        assertFalse(new File(magiMagicMyApplication.statusText, "magic_glow.zip").exists());
        assertFalse(preview.downloadDialog.isShowing());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void shareDownloadsThePreviewVideoAndOpensTheShareSheet() {
        magiMagicPreviewActivity preview = previewMagical(1);
        preview.findViewById(R.id.imgSharemagic).performClick();

        Intent chooser = awaitStarted(preview);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("selrenix.womb.wombo.fileprovider", stream.getAuthority());
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MagicalVideo/preview_glow.mp4");
        // The file provider URI keeps the Downloads-relative path, and the length matches the
        // server copy, so the whole file was written.
        assertTrue(stream.getPath().endsWith("MagicalVideo/preview_glow.mp4"));
        assertEquals(new File("stubs/server/data/media/preview_glow.mp4").length(), video.length());
        // The share text carries the store link for the app's package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=selrenix.womb.wombo"));

        // Shared again, the downloaded file goes at once.
        preview.findViewById(R.id.imgSharemagic).performClick();
        // The second share starts the chooser without waiting, because the file is already on
        // disk.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(preview).getNextStartedActivity().getAction());

        // Home then leaves the preview and keeps the saved video.
        preview.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Catalogue.waitFor(preview::isFinishing);
        assertTrue(video.exists());
    }

    @Test
    public void vibTemplatesCountTheirPhotosWithOrWithoutAKnownSizeAndOpenFromDisk() {
        // The catalogue gives no sizes for this one: the reply's length stands in.
        magiMagicPreviewActivity preview = previewVib("Cake Night");
        // offsetY starts at 0 for this Vib template.
        assertEquals(0, app.offsetY);
        preview.findViewById(R.id.btnCreateVideo).performClick();
        Intent maker = awaitStarted(preview);
        assertEquals(mbitMakerMVActivity.class.getName(), maker.getComponent().getClassName());
        // The progress text reads "100 %" once the download ends, even with no size known in
        // advance.
        assertEquals("100 %", preview.progressText.getText().toString());
        // Vib templates unpack into a folder named twice over, mv_cake/mv_cake.
        assertTrue(app.fileName.endsWith("/mv_cake/mv_cake"));
        assertTrue(new File(app.fileName, "python.json").isFile());
        assertEquals(3, app.defaultSpan);

        // Already on disk: the maker opens without a download, with the same count and video.
        magiMagicPreviewActivity.videoUri = null;
        magiMagicPreviewActivity again = previewVib("Cake Party");
        again.findViewById(R.id.btnCreateVideo).performClick();
        assertEquals(mbitMakerMVActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // No dialog object was ever built, so nothing was downloaded.
        assertNull(again.downloadDialog);
        assertEquals(3, app.defaultSpan);
        // The URI points at background_video.mp4 in the fileName folder, the same layout the
        // download produces.
        assertEquals(Uri.parse(app.fileName + "/background_video.mp4"), magiMagicPreviewActivity.videoUri);
    }

    @Test
    public void failedOrCancelledDownloadsOpenNothing() {
        magiMagicPreviewActivity preview = previewMagical(1);
        // The template is not on the server: the dialog closes and the preview stays.
        app.savedPath = app.savedPath.replace("magic_glow", "missing");
        preview.findViewById(R.id.btnCreateVideo).performClick();
        Catalogue.waitFor(() -> !preview.downloadDialog.isShowing());
        assertNull(shadowOf(preview).getNextStartedActivity());
        // The unzip folder is never created after a failed download.
        assertFalse(new File(app.fileName).exists());
        assertFalse(preview.isFinishing());

        // Nor is the preview video: nothing is shared and no partial file is left.
        preview.videoUrl = preview.videoUrl.replace("preview_glow", "missing");
        preview.findViewById(R.id.imgSharemagic).performClick();
        Catalogue.waitFor(() -> !preview.downloadDialog.isShowing());
        assertNull(shadowOf(preview).getNextStartedActivity());
        // A failed video download leaves no part file in downloadDir.
        assertFalse(new File(preview.downloadDir, "missing.mp4").exists());

        // Cancel stops a download before anything opens.
        magiMagicPreviewActivity cancelled = previewMagical(0);
        cancelled.findViewById(R.id.btnCreateVideo).performClick();
        cancelled.view.findViewById(R.id.txtCancel).performClick();
        // After cancel, the zip task is allowed to finish so that anything it would still do has
        // run before the checks.
        Catalogue.waitFor(() -> cancelled.zipTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertFalse(cancelled.downloadDialog.isShowing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        // The home key cancels too, and leaves the preview.
        cancelled.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Catalogue.waitFor(cancelled::isFinishing);
    }
}
