/*
 * Runnable that sets the activity's startVisible flag and gives startMarker an alpha of 255.
 */
package app.songs.ui;

import talvano.magimagicactivity.magiMagicSongsListActivity;

public class ShowViewTask implements Runnable {
    public final magiMagicSongsListActivity activity;

    public ShowViewTask(magiMagicSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startVisible = true;
        this.activity.startMarker.setAlpha(255);
    }
}
