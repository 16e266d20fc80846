/* Stands in for the sticker view library that the photo editor names under renamed packages
 * (com.video.lyricalvideo.xiaopo.flying.magisticker, com.photo.editor.sticker.core.icon,
 * app.sticker.lyrics.widget.sticker.core, app.sticker.lyrics.overlay.view.core), which no registry
 * serves: a sticker of a drawable at its own size. */
package app.sticker.lyrics.overlay.view.core;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.video.lyricalvideo.xiaopo.flying.magisticker.Sticker;

public class StickerItem extends Sticker {
    public final Drawable drawable;

    public StickerItem(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // The drawable is drawn at the canvas origin with no sticker matrix applied, unlike the
        // library's drawable sticker, which concatenates its matrix before drawing; moves, scales
        // and rotations do not show here.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
