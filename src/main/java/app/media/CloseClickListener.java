/*
 * Handles the close button of the save screen. It finishes the activity only once
 * magiAppConst.loaded is false; while the flag is true, a short toast asks the user to wait
 * instead.
 */
package app.media;

import android.view.View;
import android.widget.Toast;

import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class CloseClickListener implements View.OnClickListener {
  public final magiSaveActivityMediaEncoder activity;

  public CloseClickListener(final magiSaveActivityMediaEncoder encoder) {
    activity = encoder;
  }

  @Override
  public void onClick(final View view) {
    if (magiAppConst.loaded) {
      Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
    } else {
      activity.finish();
    }
  }
}
