/*
 * On click, if magiAppConst.loaded is true it only shows a wait toast and returns; otherwise it
 * asks the encoder screen to show its delete dialog.
 */
package app.media;

import android.view.View;
import android.widget.Toast;

import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class EncoderClickListener implements View.OnClickListener {

    public final magiSaveActivityMediaEncoder encoder;

    public EncoderClickListener(magiSaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onClick(View v) {
        if (magiAppConst.loaded) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        encoder.showDeleteDialog();
    }
}
