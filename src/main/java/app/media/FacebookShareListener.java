/*
 * Click handler that sends the saved video at videoPath straight to one app, named by its package,
 * after checking that the app is installed.
 */
package app.media;

import android.view.View;
import android.widget.Toast;

import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class FacebookShareListener implements View.OnClickListener {
  public final magiSaveActivityMediaEncoder activity;

  public FacebookShareListener(final magiSaveActivityMediaEncoder encoder) {
    activity = encoder;
  }

  @Override
  public void onClick(final View view) {
    // While magiAppConst.loaded is true, nothing is shared and only a wait toast appears.
    if (magiAppConst.loaded) {
      Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
    } else {
      // If the package is not installed, a not-found toast is shown instead.
      if (activity.isAppInstalled("com.facebook.katana")) {
        activity.shareVideo("com.facebook.katana", activity.videoPath);
      } else {
        Toast.makeText(activity, "Facebook not found", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
