/*
 * When the trim screen's player finishes preparing, it seeks to trimStart and starts playback, so
 * the preview begins at the trim start rather than at zero.
 */
package app.media;

import android.media.MediaPlayer;

import selrenix.womb.wombo.magiTrimMusicActicity;

public class TrimPreparedListener implements MediaPlayer.OnPreparedListener {

    public final magiTrimMusicActicity trimActivity;

    public TrimPreparedListener(magiTrimMusicActicity trimActicity) {
        this.trimActivity = trimActicity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        trimActivity.mediaPlayer.seekTo(trimActivity.trimStart);
        trimActivity.mediaPlayer.start();
    }
}
