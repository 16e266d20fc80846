/*
 * Runnable that keeps a SoundFileLoader and an exception; when run, it reads string str27 through
 * the loader's activity resources.
 */
package app.songs.ui;

import androidx.appcompat.app.AppCompatActivity;

import selrenix.womb.wombo.R;

public class ShowErrorTask implements Runnable {
    public final SoundFileLoader holder;
    public final Exception error;

    public ShowErrorTask(SoundFileLoader holder, Exception error) {
        this.holder = holder;
        this.error = error;
    }

    @Override
    public void run() {
        AppCompatActivity activity = this.holder.activity;
        activity.getResources().getText(R.string.str27);
    }
}
