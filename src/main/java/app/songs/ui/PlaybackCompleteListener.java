/*
 * Completion listener that stores the wall-clock time a MediaPlayer finished in
 * PlaybackClock.lastCompletionMillis.
 */
package app.songs.ui;

import android.media.MediaPlayer;

public class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {
    public PlaybackCompleteListener() {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        PlaybackClock.lastCompletionMillis = System.currentTimeMillis();
    }
}
