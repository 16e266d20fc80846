/*
 * Forces a RelativeLayout to measure as a square. One EXACTLY spec of a single side length is
 * passed to the parent measure for both width and height.
 */
package talvano.magimagicother;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class magiMagicSquareRelativeLayout extends RelativeLayout {

    public magiMagicSquareRelativeLayout(Context context) {
        super(context);
    }

    public magiMagicSquareRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Use the same size for both dimensions to keep the layout square
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec((widthMode != MeasureSpec.EXACTLY || width <= 0)
                && ((heightMode == MeasureSpec.EXACTLY && height > 0) || width >= height) ? height : width, MeasureSpec.EXACTLY);
        // The height is used when the width is not an exact positive size and either the height is
        // exact and positive or the width is at least the height. Otherwise the width is used. For
        // example, width AT_MOST 800 with height EXACTLY 600 gives 600x600, while width EXACTLY
        // 500 always gives 500x500.
        super.onMeasure(makeMeasureSpec, makeMeasureSpec);
    }
}
