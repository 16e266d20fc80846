/* Stands in for the sticker view library that the photo editor names under renamed packages
 * (com.video.lyricalvideo.xiaopo.flying.magisticker, com.photo.editor.sticker.core.icon,
 * app.sticker.lyrics.widget.sticker.core, app.sticker.lyrics.overlay.view.core), which no registry
 * serves: the icon that takes the picked sticker off. */
package com.photo.editor.sticker.core.icon;

import android.view.MotionEvent;

import com.video.lyricalvideo.xiaopo.flying.magisticker.MagiStickerView;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(MagiStickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
