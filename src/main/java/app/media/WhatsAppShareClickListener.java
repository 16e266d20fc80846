/*
 * Shares encoder.videoPath to the package com.whatsapp on click. If magiAppConst.loaded is true it
 * only shows a wait toast. Otherwise it checks that the package is installed and calls shareVideo,
 * or shows a not-found toast.
 */
package app.media;

import android.view.View;
import android.widget.Toast;

import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class WhatsAppShareClickListener implements View.OnClickListener {
    public final magiSaveActivityMediaEncoder encoder;

    public WhatsAppShareClickListener(magiSaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onClick(View v) {
        if (magiAppConst.loaded) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        if (encoder.isAppInstalled("com.whatsapp")) {
            encoder.shareVideo("com.whatsapp", encoder.videoPath);
        } else {
            Toast.makeText(encoder, "WhatsApp not found", Toast.LENGTH_SHORT).show();
        }
    }
}
