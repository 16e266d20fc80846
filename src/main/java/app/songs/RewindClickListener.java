/*
 * Works in two time scales: the player's position counts from playStartOffset, while playStartMs
 * and the five-second step are in song time.
 */
package app.songs;

import android.view.View;

import talvano.magimagicactivity.magiMagicSongsListActivity;

/**
 * The song trimmer's rewind button: while playing, back five seconds (not before where the play
 * began); otherwise back to the start marker.
 */
public class RewindClickListener implements View.OnClickListener {
    public final magiMagicSongsListActivity activity;

    public RewindClickListener(magiMagicSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isPlaying) {
            // Adds the offset to turn player time into song time; position 3000 with offset 10000
            // gives 13000.
            int now = activity.mediaPlayer.getCurrentPosition() + activity.playStartOffset;
            // Steps back five seconds, stops at playStartMs, then converts back to player time.
            // With now 13000 and playStartMs 10000, max(10000, 8000) - 10000 seeks to 0.
            activity.mediaPlayer.seekTo(Math.max(activity.playStartMs, now - 5000) - activity.playStartOffset);
        } else {
            activity.startMarker.requestFocus();
            activity.onMarkerPressed(activity.startMarker);
        }
    }
}
