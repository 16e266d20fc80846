package app.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import b.b.m.a.d_2;

import selrenix.womb.wombo.R;

/**
 * Adds a red "!" near the top right of whatever the parent draws.
 */
public final class ErrorBadgeDrawable extends d_2 {

    public ErrorBadgeDrawable(Context context) {
        super(context);

        int errorColor = context.getResources().getColor(R.color.colorAccent);

        // a_6 is recolored and redrawn only when its color differs from colorAccent.
        final int cachedColor = a_6.getColor();
        if (errorColor != cachedColor) {
            this.a_6.setColor(errorColor);
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        paint.setTextSize(60);

        // x is 60 px left of the right edge and y 25 is the text baseline, so the glyph sits at
        // the top.
        canvas.drawText("!", (float) canvas.getWidth() - 60, (float) 25, paint);
    }
}
