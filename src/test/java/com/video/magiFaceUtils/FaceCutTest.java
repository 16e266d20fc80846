/*
 * Runs magiVELRANORChooseStorageFaceActivity on an 800x600 red bitmap left in
 * AppState.selectedBitmap. Native graphics make the drawing and the saved PNG real pixels. Done
 * saves the cut face into MyPic, sets AppState.stylePath and opens the create screen. When the
 * folder cannot be made, a toast appears and no screen opens. The touch case drives the face view
 * with raw MotionEvents and reads its translation and scale.
 */
package com.video.magiFaceUtils;

import static com.video.magiFaceUtils.FaceFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import app.velranor.util.AppState;
import selrenix.womb.wombo.R;

/**
 * Fitting the chosen face into the frame and cutting it out, drawn for real. (Screens that load
 * native-lib stay out of this class: the library binds to one test sandbox's class loader.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCutTest {

    @Before
    public void setUp() {
        FaceFlow.startDevice();
        // The picture that the chooser hands on: the gallery's, as the app decoded it.
        AppState.selectedBitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Every pixel is red, so any pixel of the cut that is not transparent must be pure red.
        AppState.selectedBitmap.eraseColor(Color.RED);
    }

    @Test
    public void theFaceIsCutIntoA640PngMaskedToItsShapeThatOpensTheBuilder() throws Exception {
        magiVELRANORChooseStorageFaceActivity cutter =
                Robolectric.buildActivity(magiVELRANORChooseStorageFaceActivity.class).setup().get();
        // The face and the frame's border both load after setup, and Done is pressed only once
        // both are shown.
        waitFor(() -> cutter.faceView.getDrawable() != null && cutter.borderView.getDrawable() != null);
        cutter.doneButton.performClick();
        waitFor(() -> shadowOf(cutter).peekNextStartedActivity() != null);
        assertEquals(magimagiVELRANOR_CreateActivity.class.getName(),
                shadowOf(cutter).getNextStartedActivity().getComponent().getClassName());
        File face = new File(AppState.stylePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MyPic"), face.getParentFile());
        Bitmap cut;
        try (FileInputStream in = new FileInputStream(face)) {
            cut = BitmapFactory.decodeStream(in);
        }
        assertEquals(640, cut.getWidth());
        assertEquals(640, cut.getHeight());
        // (5, 5) lies in a corner outside the face's shape and must be fully transparent. The
        // centre, 320 of 640, keeps the picture's red.
        assertEquals(0, Color.alpha(cut.getPixel(5, 5)));
        assertEquals(Color.RED, cut.getPixel(320, 320));
    }

    @Test
    public void aFaceThatCannotBeSavedSaysSoAndOpensNothing() throws Exception {
        // a file where the MyPic folder would be, so the face can't be written
        new File(Environment.getExternalStorageDirectory(), "MyPic").createNewFile();
        // With MyPic a plain file, no folder can be made there, so writing the face fails.
        magiVELRANORChooseStorageFaceActivity cutter =
                Robolectric.buildActivity(magiVELRANORChooseStorageFaceActivity.class).setup().get();
        waitFor(() -> cutter.faceView.getDrawable() != null);
        cutter.doneButton.performClick();
        // Stops at either a toast or a started activity, so an unexpected start ends the wait too.
        // The asserts then require the toast and no start.
        waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(cutter).peekNextStartedActivity() != null);
        assertEquals("Face could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cutter).getNextStartedActivity());
    }

    @Test
    public void oneFingerMovesTheFaceAndTwoZoomIt() {
        View face = Robolectric.buildActivity(magiVELRANORChooseStorageFaceActivity.class).setup().get()
                .findViewById(R.id.img);
        long t = SystemClock.uptimeMillis();
        // One finger from (10, 10) to (40, 30) moves the view by the difference: 30 across and 20
        // down.
        face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(30f, face.getTranslationX(), 0.01);
        assertEquals(20f, face.getTranslationY(), 0.01);
        // A second pointer lands at index 1, 100 away from the first. Moving them to 200 apart
        // doubles the span, 200 / 100 = 2, so both scales become 2.
        face.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100));
        face.dispatchTouchEvent(two(t, MotionEvent.ACTION_MOVE, 200));
        assertEquals(2f, face.getScaleX(), 0.01);
        assertEquals(2f, face.getScaleY(), 0.01);
    }

    /** Two fingers on one line, apart by the given distance. */
    private static MotionEvent two(long t, int action, float apart) {
        // Pointer ids 0 and 1. Both pointers sit at y 0, at x 50 and x 50 + apart, so their
        // distance is exactly apart.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 50;
        at[1].x = 50 + apart;
        // Two pointers with no meta or button state and precision 1 on both axes; device, edge
        // flags, source and flags are all 0.
        return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
