/*
 * On any playback error it deletes the file at encoder.videoPath, which is either the temp video
 * or final.mp4. It then finishes the encoder activity and returns false to MediaPlayer.
 */
package app.media;

import android.media.MediaPlayer;

import java.io.File;

import app.files.FileUtils;

import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final magiSaveActivityMediaEncoder encoder;

    public VideoErrorListener(magiSaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        FileUtils.deleteRecursively(new File(encoder.videoPath));
        encoder.finish();
        return false;
    }
}
