/*
 * Touch handler for the discard choice of a dialog on the save screen. It changes the layout
 * background while pressed. When the finger lifts, it closes the dialog, deletes the output and
 * temporary video files, clears the busy flag and finishes the activity.
 */
package app.media;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import app.files.FileUtils;

import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class DiscardTouchListener implements View.OnTouchListener {
  public final FrameLayout layout;

  public final Dialog dialog;

  public final magiSaveActivityMediaEncoder encoder;

  public DiscardTouchListener(final magiSaveActivityMediaEncoder encoder, final FrameLayout layout,
                       final Dialog dialog) {
    this.encoder = encoder;
    this.layout = layout;
    this.dialog = dialog;
  }

  @Override
  public boolean onTouch(final View view, final MotionEvent motionEvent) {
    final int action = motionEvent.getAction();

    if (action == MotionEvent.ACTION_DOWN) {
      layout.setBackgroundColor(Color.parseColor("#faedfc"));
    } else if (action == MotionEvent.ACTION_UP) {
      layout.setBackgroundColor(Color.parseColor("#ffffff"));
      dialog.dismiss();
      // Both videoPath and tempVideoPath are removed. magiAppConst.loaded is cleared before
      // finish(), so listeners that read the flag no longer block.
      FileUtils.deleteRecursively(new File(encoder.videoPath));
      FileUtils.deleteRecursively(new File(encoder.tempVideoPath));
      magiAppConst.loaded = false;
      encoder.finish();
    }

    return true;
  }
}
