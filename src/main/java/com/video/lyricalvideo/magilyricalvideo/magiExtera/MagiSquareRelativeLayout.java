/*
 * Makes this relative layout, and the children it measures, square by passing one chosen spec for
 * both axes.
 */
package com.video.lyricalvideo.magilyricalvideo.magiExtera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MagiSquareRelativeLayout extends RelativeLayout {

    public MagiSquareRelativeLayout(Context context) {
        super(context);
    }
    public MagiSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MagiSquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure as a square using the smaller of the two specs; an unspecified one sets no limit
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)) {
            // Taken when the height is unspecified, or when the width is a real limit smaller than
            // the height. For example, width EXACTLY 300 and height AT_MOST 500 measures against
            // 300 on both axes.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            // Taken when only the width is unspecified or the sizes are equal. For example, width
            // 500 and height 300 measures against 300 on both axes.
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }
}
