/*
 * Finishes the main activity when the view this listener is attached to is clicked.
 */
package app.media;

import android.view.View;

import selrenix.womb.wombo.magiMainActivity;

public class MainCloseClickListener implements View.OnClickListener {
    public final magiMainActivity activity;

    public MainCloseClickListener(magiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
