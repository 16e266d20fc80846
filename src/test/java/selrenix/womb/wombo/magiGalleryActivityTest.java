/*
 * Tests the photo picker that the editor opens to fill an effect's photo slots. The picker groups
 * photos into albums by folder and lists each album's images. It limits the picks to the number of
 * slots and returns bitmaps scaled to each slot's bound through CacheState. It also asks for
 * storage permission when it is not granted. Photos are registered through DeviceMedia with a
 * sample JPEG as content and a chosen time, so the order of albums and images is fixed. setUp
 * starts the catalogue server, installs DeviceMedia and wipes the media root.
 */
package selrenix.womb.wombo;

import static device.Catalogue.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import app.files.FileUtils;
import app.files.MediaPaths;
import app.media.CacheState;
import device.Catalogue;
import device.DeviceMedia;
import server.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class magiGalleryActivityTest {
    private CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        server = Catalogue.start();
        DeviceMedia.install();
        DeviceMedia.playsMedia();
        FileUtils.deleteRecursively(new File(MediaPaths.rootPath));
    }

    private static void grantStorage() {
        // Grants write access to storage for the whole application; the second test runs without
        // it at first to reach the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A photo on the device, taken at the given time. */
    static File photo(String path, long taken) throws Exception {
        // DeviceMedia.put registers the path with its time. The copy gives the file real JPEG
        // content that can be decoded. Setting the modification time to the same value keeps the
        // file's date in line with the registered one.
        File file = DeviceMedia.put(path, taken);
        Files.copy(new File("src/main/assets/image_ex/d3.jpg").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        file.setLastModified(taken);
        return file;
    }

    @Test
    public void photosPickedInTheGalleryFillTheEffectsSlotsAtTheirBoundSize() throws Exception {
        grantStorage();
        // The Beach folder holds the two newest photos (50000 and 40000) and Camera holds one
        // (30000); the assertions expect Beach first and its newest photo first.
        File beach = photo("Pictures/Beach/b1.jpg", 50_000);
        File old = photo("Pictures/Beach/b0.jpg", 40_000);
        photo("DCIM/Camera/c1.jpg", 30_000);
        // Uses magiMainActivityTest's helpers to put aurora on storage and build the editor's
        // intent.
        magiMainActivityTest.unpacked("aurora");
        magiMainActivity editor = Robolectric.buildActivity(magiMainActivity.class, magiMainActivityTest.editor("aurora")).setup().get();
        waitFor(() -> editor.textureView != null);

        // Tapping txtMsg starts the gallery with limit_number 2, the number of photo slots in
        // aurora.
        editor.txtMsg.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(2, pick.getIntExtra("limit_number", 0));
        magiGalleryActivity gallery = Robolectric.buildActivity(magiGalleryActivity.class, pick).setup().get();
        waitFor(() -> gallery.albumAdapter != null && gallery.albumListView.getVisibility() == View.VISIBLE);
        // Two albums, Beach and Camera, come from the two folders.
        assertEquals(2, gallery.albumAdapter.getCount());
        assertEquals("Beach", gallery.albums.get(0).name);

        gallery.albumListView.performItemClick(null, 0, 0);
        waitFor(() -> gallery.imageAdapter != null && gallery.imageGrid.getVisibility() == View.VISIBLE);
        assertEquals(2, gallery.imageAdapter.getCount());
        // Picks b1 (position 0, newest) and then b0; photoPaths below keeps that order.
        gallery.imageGrid.performItemClick(null, 0, 0);
        gallery.imageGrid.performItemClick(null, 1, 1);
        assertEquals("2 Photos Selected", gallery.selectedCountText.getText().toString());

        gallery.nextButton.performClick();
        waitFor(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(Arrays.asList(beach.getPath(), old.getPath()), CacheState.photoPaths);
        // each slot's bound in aurora's infor.txt: 160x120, then 120x160
        assertEquals(160, CacheState.bitmaps.get(0).getWidth());
        assertEquals(120, CacheState.bitmaps.get(0).getHeight());
        assertEquals(120, CacheState.bitmaps.get(1).getWidth());
        assertEquals(160, CacheState.bitmaps.get(1).getHeight());

        // The picker's result intent is delivered to the editor by hand, after which recycleChoose
        // shows one entry per picked photo.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        assertEquals(View.VISIBLE, editor.recycleChoose.getVisibility());
        assertEquals(2, editor.recycleChoose.getAdapter().getItemCount());
    }

    @Test
    public void withoutStorageItAsksAndLoadsOnceGrantedAndPicksStopAtTheLimit() throws Exception {
        photo("Pictures/Beach/b1.jpg", 50_000);
        photo("Pictures/Beach/b0.jpg", 40_000);
        photo("Pictures/Beach/a9.jpg", 30_000);
        magiMainActivityTest.unpacked("aurora");
        // No editor is opened in this test, so the effect label is set here to aurora directly.
        CacheState.label = "aurora";
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), magiGalleryActivity.class).putExtra("limit_number", 2);
        magiGalleryActivity gallery = Robolectric.buildActivity(magiGalleryActivity.class, pick).setup().get();
        // Without storage access the picker asks for it with request code 1000 and loads nothing
        // yet.
        assertEquals(1000, shadowOf(gallery).getLastRequestedPermission().requestCode);
        String[] storage = gallery.permissions;
        // With both permissions denied, even after the looper runs, no album adapter is created.
        gallery.onRequestPermissionsResult(1000, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(gallery.albumAdapter);

        grantStorage();
        // The same callback with both permissions granted starts the album load.
        gallery.onRequestPermissionsResult(1000, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> gallery.albumAdapter != null);
        gallery.albumListView.performItemClick(null, 0, 0);
        waitFor(() -> gallery.imageAdapter != null && gallery.imageAdapter.getCount() == 3);

        // With one pick out of two, Next refuses with a toast and the screen stays open.
        gallery.imageGrid.performItemClick(null, 0, 0);
        gallery.nextButton.performClick();
        assertEquals("Select 2 photos", ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());
        gallery.imageGrid.performItemClick(null, 1, 1);
        // A third pick beyond the limit only toasts; the static selectedPaths keeps two entries.
        gallery.imageGrid.performItemClick(null, 2, 2);
        assertEquals("Completed select Images", ShadowToast.getTextOfLatestToast());
        assertEquals(2, magiGalleryActivity.selectedPaths.size());
    }
}
