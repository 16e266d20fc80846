/*
 * Before the picker opens, the adapter's preview player is released. The chooser then offers apps
 * for ACTION_GET_CONTENT, and the picked audio comes back to the activity under pickRequestCode.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import selrenix.womb.wombo.magiListMusicActivity;

public class OpenAudioClickListener implements View.OnClickListener {
    public final magiListMusicActivity activity;

    public OpenAudioClickListener(magiListMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.adapter.releasePlayer();
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(
            Intent.createChooser(intent, "Open Audio (mp3) file"),
            activity.pickRequestCode
        );
    }
}
