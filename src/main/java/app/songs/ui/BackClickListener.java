/*
 * Click listener that forwards a tap to the songs list activity's onBackPressed, so an on-screen
 * control acts like the system back action.
 */
package app.songs.ui;

import android.view.View;

import talvano.magimagicactivity.magiMagicSongsListActivity;

public class BackClickListener implements View.OnClickListener {
    public final magiMagicSongsListActivity activity;

    public BackClickListener(magiMagicSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
