/*
 * run posts at most one outcome to the handler: ShowErrorTask when SoundFile.create throws,
 * MusicLoadErrorTask when it returns null, and LoadSoundTask when a file came back and
 * isLoadingSong is still set. If loading was cleared meanwhile, nothing is posted.
 */
package app.songs.ui;

import app.songs.SongLoadState;
import app.wave.audio.SoundFile;
import talvano.magimagicactivity.magiMagicSongsListActivity;

/**
 * Reads the chosen song's frames off the main thread, then hands the result to the main thread:
 * the waveform (LoadSoundTask), or the failure.
 */
public class SoundFileLoader extends Thread {
    public final magiMagicSongsListActivity activity;
    public final SongLoadState state;

    public SoundFileLoader(magiMagicSongsListActivity activity, SongLoadState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            activity.soundFile = SoundFile.create(activity.sourceFile.getAbsolutePath(), state);
        } catch (Exception e) {
            // Every path closes the dialog before posting its result.
            activity.progressDialog.dismiss();
            activity.handler.post(new ShowErrorTask(this, e));
            return;
        }
        activity.progressDialog.dismiss();
        if (activity.soundFile == null) {
            // The reading was cancelled.
            activity.handler.post(new MusicLoadErrorTask(this, activity.selectedPath));
        } else if (activity.isLoadingSong) {
            activity.handler.post(new LoadSoundTask(this));
        }
    }
}
