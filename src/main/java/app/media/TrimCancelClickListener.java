/*
 * Closes the trim screen by finishing it without calling setResult, so the caller receives the
 * default canceled result.
 */
package app.media;

import android.view.View;

import selrenix.womb.wombo.magiTrimMusicActicity;

public class TrimCancelClickListener implements View.OnClickListener {

    public final magiTrimMusicActicity trimActivity;

    public TrimCancelClickListener(magiTrimMusicActicity trimActivity) {
        this.trimActivity = trimActivity;
    }

    @Override
    public void onClick(View v) {
        trimActivity.finish();
    }
}
