/*
 * Completion listener that starts the encoder's videoView again each time playback ends, so the
 * preview loops like the inline listeners in the two finish handlers.
 */
package app.media;

import android.media.MediaPlayer;

import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final magiSaveActivityMediaEncoder encoder;

    public PlayerCompletionListener(magiSaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        encoder.videoView.start();
    }
}
