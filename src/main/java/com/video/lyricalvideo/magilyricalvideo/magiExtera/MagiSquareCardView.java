/*
 * Lays out this card as a square whose side follows the width spec it is given.
 */
package com.video.lyricalvideo.magilyricalvideo.magiExtera;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class MagiSquareCardView extends CardView {
    public MagiSquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for the height as well, so the height takes the width's size and
        // mode.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
