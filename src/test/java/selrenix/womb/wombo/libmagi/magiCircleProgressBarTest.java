/*
 * Builds a magiCircleProgressBar from an attribute set that carries only its two colours, as a
 * layout would, and checks that progress and stroke width keep their defaults.
 */
package selrenix.womb.wombo.libmagi;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selrenix.womb.wombo.R;

@RunWith(RobolectricTestRunner.class)
public class magiCircleProgressBarTest {
    @Test
    public void aRingWithItsColoursSetInALayoutKeepsItsMaximumAndStrokeWidth() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cpb_background_color, "#FF888888")
                .addAttribute(R.attr.cpb_progress_color, "#FFEF0A6A")
                .build();
        magiCircleProgressBar ring = new magiCircleProgressBar(context, attrs);
        ring.setProgress(25);

        // Progress 25 reads back as 25 percent, which shows that setting the colours alone left
        // the maximum unchanged.
        assertEquals(25, ring.getProgressPercentage(), 0.001);
        // The stroke is 10 density-independent pixels, so the expected width scales with density;
        // at density 1.0 it is 10 pixels.
        assertEquals(10 * context.getResources().getDisplayMetrics().density, ring.progressPaint.getStrokeWidth(), 0.001);
    }
}
