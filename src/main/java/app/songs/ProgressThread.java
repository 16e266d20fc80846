/*
 * Runs on its own thread because prepare blocks until the file can play. A failure only logs and
 * leaves the activity's mediaPlayer as it was.
 */
package app.songs;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import talvano.magimagicactivity.magiMagicSongsListActivity;

/**
 * Prepares the song trimmer's player for the song being loaded, beside the thread that reads its
 * frames. The player is handed over once it can play.
 */
public class ProgressThread extends Thread {
    public final magiMagicSongsListActivity activity;

    public ProgressThread(magiMagicSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(activity.sourceFile.getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            // Set only after prepare returns, so a file that fails to prepare never reaches
            // mediaPlayer.
            activity.mediaPlayer = player;
        } catch (Exception e) {
            Log.e("SongsList", "Cannot play " + activity.sourceFile, e);
        }
    }
}
