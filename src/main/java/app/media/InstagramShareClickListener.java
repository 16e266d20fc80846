/*
 * Share button handler. While magiAppConst.loaded is true it only asks the user to wait; otherwise
 * it shares encoder.videoPath to the Instagram package if that is installed, or reports it
 * missing.
 */
package app.media;

import android.view.View;
import android.widget.Toast;

import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class InstagramShareClickListener implements View.OnClickListener {
    public final magiSaveActivityMediaEncoder encoder;

    public InstagramShareClickListener(magiSaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onClick(View view) {
        if (magiAppConst.loaded) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else if (this.encoder.isAppInstalled("com.instagram.android")) {
            // videoPath is the encoded temp video or, after an intro join, final.mp4.
            encoder.shareVideo("com.instagram.android", encoder.videoPath);
        } else {
            Toast.makeText(encoder, "Instagram not found", Toast.LENGTH_SHORT).show();
        }
    }
}
