/* Stands in for the sticker view library that the photo editor names under renamed packages
 * (com.video.lyricalvideo.xiaopo.flying.magisticker, com.photo.editor.sticker.core.icon,
 * app.sticker.lyrics.widget.sticker.core, app.sticker.lyrics.overlay.view.core), which no registry
 * serves: a sticker, drawn through its matrix about its own centre. */
package com.video.lyricalvideo.xiaopo.flying.magisticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    /** Places the sticker on the view: its own centre is at the origin before it applies. */
    public final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker within (0, 0, getWidth(), getHeight()). */
    public abstract void draw(Canvas canvas);

    /** The view's point (x, y) lies on the sticker. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return Math.abs(p[0]) <= getWidth() / 2f && Math.abs(p[1]) <= getHeight() / 2f;
    }

    /** The view's points of the corners: left-top, right-top, left-bottom, right-bottom. */
    float[] corners() {
        // The corners lie about the origin here; the library's sticker maps them from (0, 0) to
        // (width, height), with its left-top at the origin.
        float w = getWidth() / 2f, h = getHeight() / 2f;
        float[] p = {-w, -h, w, -h, -w, h, w, h};
        matrix.mapPoints(p);
        return p;
    }
}
