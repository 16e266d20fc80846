/*
 * Each click passes the trimmer's current startOffset to playFrom; whether that starts or stops
 * playback is decided there, not here.
 */
package app.songs;

import android.view.View;

import talvano.magimagicactivity.magiMagicSongsListActivity;

/**
 * The song trimmer's play button: plays the selection from the start marker, or stops.
 */
public class PlayClickListener implements View.OnClickListener {
    public final magiMagicSongsListActivity activity;

    public PlayClickListener(magiMagicSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playFrom(activity.startOffset);
    }
}
