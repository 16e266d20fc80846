/*
 * Measures this image view normally, then shrinks it to a square whose side is the shorter of its
 * measured width and height.
 */
package com.video.lyricalvideo.magilyricalvideo.magiExtera;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MagiSquareImageView_all extends AppCompatImageView {

    public MagiSquareImageView_all(Context context) {
        super(context);
    }

    public MagiSquareImageView_all(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagiSquareImageView_all(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Keeping the shorter side keeps the square inside the first measure: 300x180 gives
        // 180x180, and 200x400 gives 200x200. Equal sides take the else branch with the same
        // result.
        if (width < height){
            setMeasuredDimension(width, width);
        }else {
            setMeasuredDimension(height, height);
        }
    }
}
