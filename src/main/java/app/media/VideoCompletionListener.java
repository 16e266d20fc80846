/*
 * Loops the main screen's preview: when playback completes, it marks the review as active and
 * starts the same player again from the beginning.
 */
package app.media;

import android.media.MediaPlayer;

import selrenix.womb.wombo.magiMainActivity;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final magiMainActivity activity;

    public VideoCompletionListener(magiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.isActiveReview = true;
        mp.start();
    }
}
