/*
 * Sends the saved video straight to WhatsApp through the activity's shareVideo. It refuses with a
 * toast while the video is still being created or when WhatsApp is not installed.
 */
package app.media;

import android.view.View;
import android.widget.Toast;

import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class WhatsAppShareListener implements View.OnClickListener {
    public final magiSaveActivityMediaEncoder activity;

    public WhatsAppShareListener(magiSaveActivityMediaEncoder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (magiAppConst.loaded) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        // The package name check comes first so shareVideo is only asked to target WhatsApp when
        // it is present.
        if (activity.isAppInstalled("com.whatsapp")) {
            activity.shareVideo("com.whatsapp", activity.videoPath);
        } else {
            Toast.makeText(activity, "Whatsapp not found", Toast.LENGTH_SHORT).show();
        }
    }
}
