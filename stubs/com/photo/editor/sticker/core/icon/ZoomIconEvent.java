/* Stands in for the sticker view library that the photo editor names under renamed packages
 * (com.video.lyricalvideo.xiaopo.flying.magisticker, com.photo.editor.sticker.core.icon,
 * app.sticker.lyrics.widget.sticker.core, app.sticker.lyrics.overlay.view.core), which no registry
 * serves: the icon whose drag scales and turns the picked sticker. */
package com.photo.editor.sticker.core.icon;

import android.view.MotionEvent;

import com.video.lyricalvideo.xiaopo.flying.magisticker.MagiStickerView;

/**
 * Acts on moves alone; the library's zoom icon also reports the finished zoom to a listener.
 */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(MagiStickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }
}
