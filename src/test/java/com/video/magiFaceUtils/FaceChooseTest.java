/*
 * Exercises magiVELRANORChooseActivity, the screen for choosing a face, through its three ways on:
 * a face saved in MyPic, a camera capture, and a gallery pick. Each way leaves its result in
 * static AppState fields and then starts the next screen. A saved face sets stylePath and opens
 * the create screen. Camera and gallery set selectedBitmap and open the storage-face screen.
 * FaceFlow and DeviceMedia prepare the device and its media store before each case.
 */
package com.video.magiFaceUtils;

import static com.video.magiFaceUtils.FaceFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.velranor.util.AppState;
import device.DeviceMedia;

/** Choosing a face: a saved one, the camera's or the gallery's. */
@RunWith(RobolectricTestRunner.class)
public class FaceChooseTest {
    /**
     * The MyPic folder on external storage, where the chooser looks for saved faces.
     */
    private File myPic;

    @Before
    public void setUp() {
        FaceFlow.startDevice();
        DeviceMedia.install();
        myPic = new File(Environment.getExternalStorageDirectory(), "MyPic");
    }

    /**
     * Class name of the next activity the chooser started. The call consumes that start, so each
     * call sees the one after.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void savedFacesAreListedAndTheCameraOrATapGoesOn() throws Exception {
        String saved = FaceFlow.face(new File(myPic, "img_1.png"));
        FaceFlow.face(new File(myPic, "img_2.jpg"));
        magiVELRANORChooseActivity chooser = Robolectric.buildActivity(magiVELRANORChooseActivity.class).setup().get();
        // Two files are written but the grid counts one: only img_1.png is listed. Tapping item 0
        // hands its path on as AppState.stylePath.
        assertEquals(1, chooser.gridView.getAdapter().getCount());
        shadowOf(chooser.gridView).performItemClick(0);
        assertEquals(saved, AppState.stylePath);
        assertEquals(magimagiVELRANOR_CreateActivity.class.getName(), started(chooser));

        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        // Registers a camera activity that accepts ACTION_IMAGE_CAPTURE, so the chooser's implicit
        // capture intent has a target on this device.
        shadowOf(chooser.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(chooser.getPackageManager()).addIntentFilterForActivity(camera, camera());
        chooser.cameraView.performClick();
        Intent capture = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        // The camera returns its thumbnail in the data extra. assertSame shows the chooser keeps
        // that very Bitmap object in AppState.selectedBitmap.
        shadowOf(chooser).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertSame(thumbnail, AppState.selectedBitmap);
        assertEquals(magiVELRANORChooseStorageFaceActivity.class.getName(), started(chooser));
    }

    @Test
    public void aGalleryPickIsLoadedAndHandedToTheCutScreen() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/me.jpg");
        picture.getParentFile().mkdirs();
        // An 800x600 red still written by ffmpeg; its width of 800 tells a full-size decode apart
        // from a thumbnail.
        FaceFlow.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=red:s=800x600", "-frames:v", "1", picture.getPath());
        magiVELRANORChooseActivity chooser = Robolectric.buildActivity(magiVELRANORChooseActivity.class).setup().get();
        chooser.galleryView.performClick();
        Intent pick = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Row 1 of the external images table, as a gallery returns it. The load finishes later, so
        // waitFor polls until the next screen starts.
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(magiVELRANORChooseStorageFaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(800, AppState.selectedBitmap.getWidth());

        // A picker whose rows name no file (a shared file's uri): the picture is read through the uri.
        DeviceMedia.publicFoldersOnExternalStorage();
        chooser.galleryView.performClick();
        // A FileProvider uri for the same picture under the app's own fileprovider authority. The
        // width of 800 shows the picture was decoded in full through the uri.
        Uri shared = FileProvider.getUriForFile(chooser, chooser.getPackageName() + ".fileprovider", picture);
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(shared));
        waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        assertEquals(magiVELRANORChooseStorageFaceActivity.class.getName(), started(chooser));
        assertEquals(800, AppState.selectedBitmap.getWidth());
    }

    private static IntentFilter camera() {
        // An implicit activity intent resolves only to filters that include CATEGORY_DEFAULT, so
        // this filter needs it to match the capture intent.
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }
}
