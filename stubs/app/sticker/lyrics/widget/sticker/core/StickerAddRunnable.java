/* Stands in for the sticker view library that the photo editor names under renamed packages
 * (com.video.lyricalvideo.xiaopo.flying.magisticker, com.photo.editor.sticker.core.icon,
 * app.sticker.lyrics.widget.sticker.core, app.sticker.lyrics.overlay.view.core), which no registry
 * serves: adds a sticker to the view once the view has its size. */
package app.sticker.lyrics.widget.sticker.core;

import com.video.lyricalvideo.xiaopo.flying.magisticker.MagiStickerView;
import com.video.lyricalvideo.xiaopo.flying.magisticker.Sticker;

public class StickerAddRunnable implements Runnable {
    public final MagiStickerView view;
    public final Sticker sticker;
    public final int position;

    public StickerAddRunnable(MagiStickerView view, Sticker sticker, int position) {
        this.view = view;
        this.sticker = sticker;
        this.position = position;
    }

    @Override
    public void run() {
        view.addStickerImmediately(sticker, position);
    }
}
