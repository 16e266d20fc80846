/* Stands in for the sticker view library that the photo editor names under renamed packages
 * (com.video.lyricalvideo.xiaopo.flying.magisticker, com.photo.editor.sticker.core.icon,
 * app.sticker.lyrics.widget.sticker.core, app.sticker.lyrics.overlay.view.core), which no registry
 * serves: what a touch on a sticker icon does as it moves and as it ends. */
package com.photo.editor.sticker.core.icon;

import android.view.MotionEvent;

import com.video.lyricalvideo.xiaopo.flying.magisticker.MagiStickerView;

public interface StickerIconEvent {
    default void onActionMove(MagiStickerView view, MotionEvent event) {
    }

    default void onActionUp(MagiStickerView view, MotionEvent event) {
    }
}
