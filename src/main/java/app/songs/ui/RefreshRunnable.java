/*
 * Runnable wrapper around the songs list activity's updateDisplay, so a redraw can be posted or
 * scheduled instead of called directly.
 */
package app.songs.ui;

import talvano.magimagicactivity.magiMagicSongsListActivity;

public class RefreshRunnable implements Runnable {
    
    public final magiMagicSongsListActivity activity;

    public RefreshRunnable(magiMagicSongsListActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateDisplay();
    }
}
