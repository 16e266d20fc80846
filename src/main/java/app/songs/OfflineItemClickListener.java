/*
 * Holds the trimmer and, on any click of the view it is set on, calls its onBackPressed, so
 * leaving by the arrow follows the same path as the system back key.
 */
package app.songs;

import android.view.View;

import talvano.magimagicactivity.magiMagicSongsListActivity;

/**
 * The song trimmer's back arrow: leaves as the back key does.
 */
public class OfflineItemClickListener implements View.OnClickListener {
    public final magiMagicSongsListActivity activity;

    public OfflineItemClickListener(magiMagicSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
