/*
 * Starts playback of the save screen's videoView once its MediaPlayer reports that the video is
 * prepared.
 */
package app.media;

import android.media.MediaPlayer;

import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
  public final magiSaveActivityMediaEncoder activity;

  public MediaPlayerPreparedListener(final magiSaveActivityMediaEncoder encoder) {
    activity = encoder;
  }

  @Override
  public void onPrepared(final MediaPlayer mediaPlayer) {
    activity.videoView.start();
  }
}
