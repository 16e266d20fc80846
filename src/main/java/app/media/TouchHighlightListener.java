/*
 * Touch handler for a dialog option that only changes the layout background while pressed. On
 * release, it sets a second color and dismisses the dialog, doing nothing else.
 */
package app.media;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class TouchHighlightListener implements View.OnTouchListener {
  public final FrameLayout layout;

  public final Dialog dialog;

  public final magiSaveActivityMediaEncoder encoder;

  public TouchHighlightListener(final magiSaveActivityMediaEncoder encoder, final FrameLayout layout,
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
    }

    // Returning true consumes each event, so the up event still reaches this listener after the
    // down, and the view gets no click handling of its own.
    return true;
  }
}
