/*
 * Wraps a bitmap so it can be drawn as an animated sprite, caching half its width and height as
 * the rotation pivot.
 */
package app.sprite;

import android.graphics.Bitmap;

public class BitmapSprite extends AnimatedSprite {
    public final Bitmap bitmap;
    public final float pivotX;
    public final float pivotY;

    public BitmapSprite(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.pivotX = ((float) bitmap.getWidth()) / 2.0f;
        this.pivotY = ((float) bitmap.getHeight()) / 2.0f;
    }
}
