/*
 * Image view that measures as usual and then shrinks to a square whose side is the smaller of its
 * measured width and height.
 */
package selrenix.womb.wombo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class magiSquareImageView extends AppCompatImageView {
    public magiSquareImageView(Context context) {
        super(context);
    }

    public magiSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public magiSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // E.g. a measured 300x500 becomes 300x300, and 500x300 also becomes 300x300; equal sides
        // take the else branch with the same result.
        if (width < height) {
            this.setMeasuredDimension(width, width);
        } else {
            this.setMeasuredDimension(height, height);
        }

    }
}
