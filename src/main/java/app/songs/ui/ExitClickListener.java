/*
 * Dialog button listener that closes the songs list activity with finish(), whichever button it is
 * attached to.
 */
package app.songs.ui;

import android.content.DialogInterface;

import talvano.magimagicactivity.magiMagicSongsListActivity;

public class ExitClickListener implements DialogInterface.OnClickListener {
    public final magiMagicSongsListActivity activity;

    public ExitClickListener(magiMagicSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
