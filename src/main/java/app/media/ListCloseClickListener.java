/*
 * Close button handler for the music list; it finishes the activity without setting a result.
 */
package app.media;

import android.view.View;

import selrenix.womb.wombo.magiListMusicActivity;

public class ListCloseClickListener implements View.OnClickListener {
    public final magiListMusicActivity activity;

    public ListCloseClickListener(magiListMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
