/*
 * Clears the songs list activity's isLoadingSong flag whenever a dialog this listener is attached
 * to is cancelled; the dialog itself is left alone.
 */
package app.songs.ui;

import android.content.DialogInterface;

import talvano.magimagicactivity.magiMagicSongsListActivity;

public class CancelFlagListener implements DialogInterface.OnCancelListener {
    public final magiMagicSongsListActivity activity;

    public CancelFlagListener(magiMagicSongsListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.isLoadingSong = false;
    }
}
