/*
 * Starts the main screen's preview as soon as the player is prepared, then sets isActiveReview, as
 * the completion listener also does.
 */
package app.media;

import android.media.MediaPlayer;

import selrenix.womb.wombo.magiMainActivity;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final magiMainActivity activity;

    public VideoPreparedListener(magiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        activity.isActiveReview = true;
    }
}
