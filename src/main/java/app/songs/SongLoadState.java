/*
 * SoundFile calls reportProgress as reading advances. The fraction is scaled to the dialog's max,
 * so 0.25 of a max of 100 shows 25. The isLoadingSong value returned tells the reader whether to
 * go on.
 */
package app.songs;

import app.wave.audio.SoundFile;
import talvano.magimagicactivity.magiMagicSongsListActivity;

/**
 * Follows the reading of a song: its progress fills the loading dialog, and a cancelled dialog
 * (isLoadingSong cleared) stops the reading.
 */
public class SongLoadState implements SoundFile.ProgressListener {
    public final magiMagicSongsListActivity activity;

    public SongLoadState(magiMagicSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean reportProgress(double fractionComplete) {
        activity.progressDialog.setProgress((int) (activity.progressDialog.getMax() * fractionComplete));
        return activity.isLoadingSong;
    }
}
