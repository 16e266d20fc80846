/*
 * LinearLayout kept square: onMeasure picks one side length and measures itself and its children
 * with both specs EXACTLY at that length. An exact positive width wins, then an exact positive
 * height, otherwise the smaller of the two sizes. Only the constructor used by layout inflation is
 * declared.
 */
package selrenix.womb.wombo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class magiSquareLinearLayout extends LinearLayout {
    public magiSquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int newWidth;
        // Width EXACTLY 400 with height AT_MOST 900 gives 400x400.
        if (widthMode == MeasureSpec.EXACTLY && widthSize > 0) {
            newWidth = widthSize;
        } else if (heightMode == MeasureSpec.EXACTLY && heightSize > 0) {
            newWidth = heightSize;
        } else if (widthSize < heightSize) {
            newWidth  = widthSize;
        } else {
            newWidth = heightSize;
        }

        int newHeight = newWidth;
        int newWidthSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthSpec, newHeightSpec);
    }
}
