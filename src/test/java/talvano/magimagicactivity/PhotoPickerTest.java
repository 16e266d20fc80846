/*
 * Drives the photo picker and the crop screen under Robolectric, using the shared application
 * singleton as the state they both read. setUp writes two solid-colour photos into the camera
 * folder. openPicker primes the singleton the way a maker does before building the picker. pick
 * carries one photo from a grid tap through the crop activity and back into the picker as an
 * activity result. The test then checks that Done refuses too few photos, that both crop modes
 * give a slot-sized image, and that Done finishes once the count is met.
 */
package talvano.magimagicactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import device.DeviceMedia;
import selrenix.womb.wombo.R;
import talvano.magiMagicMyApplication;
import talvano.magimagiccrop.magiMagicActivityCrop;

/** The photo picker and the crop screen, opened as a maker opens them for a two-photo template. */
@RunWith(RobolectricTestRunner.class)

public class PhotoPickerTest {
    private magiMagicMyApplication app;

    @Before
    public void setUp() throws Exception {
        app = magiMagicMyApplication.instance;
        DeviceMedia.install();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // One landscape JPEG (400x300) and one portrait PNG (300x400), so the two picks cover both
        // orientations and both formats while still having to come out at the same 180x320 slot.
        SongTrimmerTest.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=400x300", "-frames:v", "1", new File(camera, "red.jpg").getPath());
        SongTrimmerTest.ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=300x400", "-frames:v", "1", new File(camera, "blue.png").getPath());
    }

    /** What a maker does on a slot click: the slot's size, a fresh gallery, the picker. */
    static magiMagicSelectPhotosActivity openPicker(magiMagicMyApplication app, int photos) {
        // defaultSpan is the photo count the template needs; with 2 here, an early Done gives the
        // toast "Please Select 2 Images".
        app.defaultSpan = photos;
        // 180x320 is the slot size that every returned crop is checked against.
        app.screenWidth = 180;
        app.screenHeight = 320;
        // Both lists live on the singleton, so they are cleared to keep picks from an earlier run
        // out of the count and out of pendingItems index 0.
        app.selectedItems.clear();
        app.pendingItems.clear();
        // The gallery is loaded before the activity is built so that the folder grid already holds
        // the two photos when the picker is set up.
        app.loadGalleryImages();
        return Robolectric.buildActivity(magiMagicSelectPhotosActivity.class).setup().get();
    }

    /** Taps photo i of the open folder, crops it (or keeps it whole over its blur) and hands the result back. */
    static File pick(magiMagicSelectPhotosActivity picker, int i, boolean whole) {
        RecyclerView grid = picker.findViewById(R.id.recycleFolderRight);
        // The view holder exists only for rows the grid has laid out; index 0 and 1 fit in the
        // grid, so both taps reach a row.
        grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        // The picker starts the crop for a result, and request code 300 is what routes the answer
        // back to the picker.
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(300, crop.requestCode);
        // The crop activity is built from the picker's own intent, so it gets the photo and slot
        // extras the picker put there.
        magiMagicActivityCrop cropper = Robolectric.buildActivity(magiMagicActivityCrop.class, crop.intent).setup().get();
        if (whole) {
            cropper.findViewById(R.id.txtFullImg).performClick();
        }
        cropper.findViewById(R.id.btnDone).performClick();
        assertTrue(cropper.isFinishing());
        Intent result = shadowOf(cropper).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Replaying the same intent lets Robolectric match the result to request 300, as the
        // system would.
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, result);
        return new File(result.getStringExtra("cropUrl"));
    }

    @Test
    public void eachPickIsCroppedToTheSlotAndDoneNeedsTheTemplatesCount() throws InterruptedException {
        magiMagicSelectPhotosActivity picker = openPicker(app, 2);
        picker.findViewById(R.id.imgDone).performClick();
        assertEquals("Please Select 2 Images", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        File cropped = pick(picker, 0, false);
        // A user takes a while over each pick (the crop is named by the second).
        Thread.sleep(1010 - System.currentTimeMillis() % 1000);
        File whole = pick(picker, 1, true);
        assertFalse(cropped.equals(whole));
        for (File file : new File[]{cropped, whole}) {
            Bitmap image = BitmapFactory.decodeFile(file.getPath());
            assertEquals(180, image.getWidth());
            assertEquals(320, image.getHeight());
        }
        assertEquals("2", ((TextView) picker.findViewById(R.id.txtTotal)).getText().toString());
        // The first pick is at index 0 of pendingItems, so picks are kept in the order they were
        // made.
        assertEquals(cropped.getPath(), app.pendingItems.get(0).path);

        picker.findViewById(R.id.imgDone).performClick();
        // doneSelected is static, so it stays set for whatever reads it after the picker has
        // closed.
        assertTrue(magiMagicSelectPhotosActivity.doneSelected);
        assertTrue(picker.isFinishing());
    }
}
