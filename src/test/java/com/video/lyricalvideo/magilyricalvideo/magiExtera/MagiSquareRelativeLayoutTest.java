/*
 * Measures a MagiSquareRelativeLayout on its own and checks that, with its height left open, it
 * takes the fixed width for both sides.
 */
package com.video.lyricalvideo.magilyricalvideo.magiExtera;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The square layout: square by the smaller side that its parent sets. */
@RunWith(RobolectricTestRunner.class)
public class MagiSquareRelativeLayoutTest {

    @Test
    public void aCellOfAScrollingGridIsAsTallAsItIsWide() {
        MagiSquareRelativeLayout cell = new MagiSquareRelativeLayout(RuntimeEnvironment.getApplication());
        // the grid sets the width; its height is open
        cell.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // An UNSPECIFIED height sets no bound, so the exact 300 is the only side that counts and
        // both sides measure 300.
        assertEquals(300, cell.getMeasuredWidth());
        assertEquals(300, cell.getMeasuredHeight());
    }
}
