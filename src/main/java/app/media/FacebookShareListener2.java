package app.media;

import android.view.View;
import android.widget.Toast;

import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

/**
 * Shares the encoded video to the Facebook app.
 */
public class FacebookShareListener2 implements View.OnClickListener {
    public final magiSaveActivityMediaEncoder encoder;

    public FacebookShareListener2(magiSaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onClick(View view) {
        // loaded is true while the video is still being created, so sharing waits.
        if (magiAppConst.loaded) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            // Checks the Facebook app package before sharing and otherwise shows a toast.
            if (encoder.isAppInstalled("com.facebook.katana")) {
                encoder.shareVideo("com.facebook.katana", encoder.videoPath);
            } else {
                Toast.makeText(encoder, "Facebook not found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
