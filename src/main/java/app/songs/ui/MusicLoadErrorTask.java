/*
 * Runnable that keeps a SoundFileLoader and a song path; when run, it reads the loader's activity.
 */
package app.songs.ui;

import talvano.magimagicactivity.magiMagicSongsListActivity;

public class MusicLoadErrorTask implements Runnable {
    public final SoundFileLoader holder;
    public final String songPath;

    public MusicLoadErrorTask(SoundFileLoader holder, String songPath) {
        this.holder = holder;
        this.songPath = songPath;
    }

    @Override
    public void run() {
        magiMagicSongsListActivity activity = this.holder.activity;

        Exception failure = new Exception();
    }
}
