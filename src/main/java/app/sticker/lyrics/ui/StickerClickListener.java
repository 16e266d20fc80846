/*
 * Click handler for one cell of the sticker grid. It turns the drawable id at its position into a
 * StickerItem and adds it to the editor's sticker view. It then hides the sticker picker, resets
 * the toolbar views and switches the editor flipper. adapter.context must be the
 * MagiPhotoEditorActivity, or the cast fails.
 */
package app.sticker.lyrics.ui;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.sticker.lyrics.overlay.view.core.StickerItem;
import app.sticker.lyrics.widget.sticker.core.StickerAddRunnable;

import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiPhotoEditorActivity;
import com.video.lyricalvideo.xiaopo.flying.magisticker.MagiStickerView;

public class StickerClickListener implements View.OnClickListener {
  public final StickerFragment.StickerAdapter adapter;
  public final int position;

  @Override
  public void onClick(View v) {
    MagiPhotoEditorActivity activity = (MagiPhotoEditorActivity) adapter.context;
    // position indexes adapter.stickerIds, so it must lie inside that list when the click arrives.
    Integer stickerId = adapter.stickerIds.get(position);
    MagiStickerView stickerView = activity.stickerView;
    StickerItem sticker = new StickerItem(ContextCompat.getDrawable(activity, stickerId.intValue()));
    if (ViewCompat.isLaidOut(stickerView)) {
      stickerView.addSticker(sticker, 1);
    } else {
      // the view is not ready yet, so the sticker is added later
      stickerView.post(new StickerAddRunnable(stickerView, sticker, 1));
    }
    activity.emojiFragment.hideStickers();
    activity.initToolbarViews();
    // The flipper is switched to child index 5 only after the picker is hidden and the toolbar
    // views are reset.
    activity.editorFlipper.setDisplayedChild(5);
  }


  public StickerClickListener(StickerFragment.StickerAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
}
