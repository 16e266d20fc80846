/*
 * RelativeLayout forced square by onMeasure. It chooses one side length, preferring an exact
 * positive width, then an exact positive height, then the smaller size. It then passes that length
 * to RelativeLayout as EXACTLY for both width and height, so children are laid out inside the
 * square.
 */
package selrenix.womb.wombo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public final class magiSquareRelativeLayout extends RelativeLayout {
    public magiSquareRelativeLayout(Context context) {
        super(context);
    }

    public magiSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public magiSquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int newWidth;
        // With no exact side and one size of 0, the smaller size wins and the layout is 0x0.
        if (widthMode == MeasureSpec.EXACTLY && widthSize > 0) {
            newWidth = widthSize;
        } else if (heightMode == MeasureSpec.EXACTLY && heightSize > 0) {
            newWidth = heightSize;
        }  else if (widthSize < heightSize) {
            newWidth = widthSize;
        } else {
            newWidth = heightSize;
        }
        int newHeight = newWidth;
        int newWidthSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        // RelativeLayout measures its children against the square specs and records the square as
        // its own size.
        super.onMeasure(newWidthSpec, newHeightSpec);
    }
}
