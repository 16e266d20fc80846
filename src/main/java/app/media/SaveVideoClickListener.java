/*
 * Moves from the main editor to the encoder screen on click. It passes the main activity's
 * outputPath as KEY_LINK_VIDEO, with encode set to true. Before starting the encoder it clears the
 * activity's progressDialog reference and sets magiAppConst.ready. It then finishes the main
 * activity, so that activity leaves the back stack.
 */
package app.media;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiMainActivity;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class SaveVideoClickListener implements View.OnClickListener {

    public final magiMainActivity activity;

    public SaveVideoClickListener(magiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no photos in CacheState.photoPaths, it only shows a toast and stays on this screen.
        if (CacheState.photoPaths.size() == 0) {
            Toast.makeText(activity, "Please select photos", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.progressDialog = null;
        magiAppConst.ready = true;
        Intent intent = new Intent(activity, magiSaveActivityMediaEncoder.class);
        intent.putExtra("KEY_LINK_VIDEO", activity.outputPath);
        intent.putExtra("encode", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
