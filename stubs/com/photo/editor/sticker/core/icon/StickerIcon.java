/* Stands in for the sticker view library that the photo editor names under renamed packages
 * (com.video.lyricalvideo.xiaopo.flying.magisticker, com.photo.editor.sticker.core.icon,
 * app.sticker.lyrics.widget.sticker.core, app.sticker.lyrics.overlay.view.core), which no registry
 * serves: an icon at a corner of the picked sticker (0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom) and what a touch on it does. */
package com.photo.editor.sticker.core.icon;

import android.graphics.drawable.Drawable;

public class StickerIcon {
    public final Drawable drawable;
    public final int position;
    public StickerIconEvent iconEvent;
    /** Its centre on the view, where it was drawn last. */
    public float x, y;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public int radius() {
        return Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2;
    }
}
