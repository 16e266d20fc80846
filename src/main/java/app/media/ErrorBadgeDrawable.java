/*
 * Draws the drawer arrow in colorAccent with a red exclamation mark over its top-right area. The
 * constructor tints the arrow once; each draw renders the arrow first, then paints the mark on top
 * of it.
 */
package app.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import selrenix.womb.wombo.R;

public final class ErrorBadgeDrawable extends DrawerArrowDrawable {

    public ErrorBadgeDrawable(Context context) {
        super(context);

        int errorColor = context.getResources().getColor(R.color.colorAccent);

        // The arrow is recolored and redrawn only when its color differs from colorAccent.
        final int cachedColor = getColor();
        if (errorColor != cachedColor) {
            setColor(errorColor);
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

        // The mark starts 60 px from the canvas's right edge, with its baseline 25 px down.
        canvas.drawText("!", (float) canvas.getWidth() - 60, (float) 25, paint);
    }
}
