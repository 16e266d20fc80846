/*
 * Click listener with an empty body: a view that carries it takes taps and does nothing with them.
 */
package app.songs.ui;

import android.view.View;

import talvano.magimagicactivity.magiMagicSongsListActivity;

public class EmptyClickListener implements View.OnClickListener {
    public final magiMagicSongsListActivity activity;

    public EmptyClickListener(magiMagicSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
