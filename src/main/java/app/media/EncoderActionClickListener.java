/*
 * Click handler that opens the save screen's delete dialog through showDeleteDialog(). If
 * magiAppConst.loaded is true, it only shows a wait toast instead.
 */
package app.media;

import android.view.View;
import android.widget.Toast;

import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class EncoderActionClickListener implements View.OnClickListener {
  public final magiSaveActivityMediaEncoder activity;

  public EncoderActionClickListener(final magiSaveActivityMediaEncoder encoder) {
    activity = encoder;
  }

  @Override
  public void onClick(final View view) {
    if (magiAppConst.loaded) {
      Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
    } else {
      activity.showDeleteDialog();
    }
  }
}
