/*
 * Measures this image view normally, then forces its height to equal the width it settled on, so
 * the view always shows as a square.
 */
package com.video.lyricalvideo.magilyricalvideo.magiExtera;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MagiSquareImageView extends AppCompatImageView {

    public MagiSquareImageView(Context context) {
        super(context);
    }

    public MagiSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagiSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();

        // The measured height is dropped in favour of the width: for example, a first measure of
        // 300x180 ends as 300x300, whatever the height spec said.
        setMeasuredDimension(width, width);
    }
}
