/*
 * Robolectric tests of the application class. setUp installs DeviceMedia and adds five images
 * across two folders, with descending values that order them newest first. The index tests call
 * onCreate again by hand under a chosen permission state and compare the bucket lists and each
 * bucket's image paths. The other tests cover the unknown-bucket lookup, the pending-item list and
 * the network check.
 */
package talvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.model.PhotoItem;
import device.DeviceMedia;

@RunWith(RobolectricTestRunner.class)
public class magiMagicMyApplicationTest {
    private magiMagicMyApplication app;
    private File beach1;
    private File beach2;
    private File camera1;
    private File cameraGif;
    private File cameraUpperGif;

    @Before
    public void setUp() throws Exception {
        // The application Robolectric created for the test; the first test checks that it is also
        // the static instance.
        app = (magiMagicMyApplication) RuntimeEnvironment.getApplication();
        DeviceMedia.install();
        // Newest first: camera.gif, beach2, camera1, CAMERA.GIF, beach1.
        cameraGif = DeviceMedia.put("DCIM/Camera/anim.gif", 50_000);
        beach2 = DeviceMedia.put("Pictures/Beach/b2.jpg", 40_000);
        camera1 = DeviceMedia.put("DCIM/Camera/c1.jpg", 30_000);
        cameraUpperGif = DeviceMedia.put("DCIM/Camera/UP.GIF", 20_000);
        beach1 = DeviceMedia.put("Pictures/Beach/b1.png", 10_000);
    }

    private static String bucket(File file) {
        // The test's own rendering of a bucket id: the hash of the lower-cased folder path, as
        // text; all expected ids are built with it.
        return String.valueOf(file.getParent().toLowerCase(Locale.ROOT).hashCode());
    }

    private static List<String> paths(List<PhotoItem> items) {
        List<String> paths = new ArrayList<>();
        for (PhotoItem item : items) {
            paths.add(item.imagePath);
        }
        return paths;
    }

    @Test
    public void startIndexesTheGalleryByBucketOnceStorageIsGranted() {
        assertSame(app, magiMagicMyApplication.instance);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // onCreate runs again after the grant, since Robolectric created the application before
        // the permission was given.
        app.onCreate();

        String camera = bucket(camera1);
        String beach = bucket(beach1);
        // Buckets in the order their newest image comes; the first row's bucket is current, even
        // though that row is a GIF and is left out.
        assertEquals(Arrays.asList(beach, camera), app.bucketIdList);
        assertEquals(camera, app.currentBucketId);
        // Within a bucket, images keep newest-first order.
        assertEquals(Arrays.asList(beach2.getPath(), beach1.getPath()), paths(app.getImagesForBucket(beach)));
        // Only the lower-case ".gif" suffix is skipped.
        assertEquals(Arrays.asList(camera1.getPath(), cameraUpperGif.getPath()), paths(app.getImagesForBucket(camera)));
        assertEquals("Beach", app.getImagesForBucket(beach).get(0).folderName);
        // The start also builds the second index, the same way.
        assertEquals(Arrays.asList(beach, camera), app.bucketIds);
        assertEquals(Arrays.asList(beach2.getPath(), beach1.getPath()), paths(app.imagesByBucket.get(beach)));
    }

    @Test
    public void withoutStoragePermissionNoIndexIsBuilt() {
        // Without the permission, onCreate leaves every index null rather than empty.
        app.onCreate();
        assertNull(app.bucketIdList);
        assertNull(app.bucketIds);
        assertNull(app.imagesByBucket);
    }

    @Test
    public void unknownBucketGivesAnEmptyListThatIsNotStored() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.onCreate();
        // Adding to the returned list must not show up in the next lookup.
        app.getImagesForBucket("none").add(new PhotoItem());
        assertTrue(app.getImagesForBucket("none").isEmpty());
        // The miss is not stored under the unknown id.
        assertFalse(app.galleryByBucket.containsKey("none"));
    }

    @Test
    public void removingAPendingItemCountsItDownAndIgnoresIndicesPastTheEnd() {
        PhotoItem item = new PhotoItem();
        item.imageCount = 2;
        app.pendingItems.add(item);
        // Index 1 is past the end of a one-item list, so nothing is removed.
        app.removePendingItemAt(1);
        assertEquals(1, app.pendingItems.size());
        app.removePendingItemAt(0);
        assertTrue(app.pendingItems.isEmpty());
        // Removing the item also counts its imageCount down, here from 2 to 1.
        assertEquals(1, item.imageCount);
    }

    @Test
    public void networkCheckFollowsTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network reports as connected.
        assertTrue(magiMagicMyApplication.isNetworkConnected(app));
        // With no active network at all, the check returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(magiMagicMyApplication.isNetworkConnected(app));
    }
}
