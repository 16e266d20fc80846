/*
 * Handles Retry in the Magical tab's offline dialog: it animates the button and, only when the app
 * reports a connection, dismisses the dialog and calls loadCategories again.
 */
package app.ui;

import android.view.View;

import app.AppUtils;

import talvano.magiMagicMyApplication;
import talvano.magimagicactivity.magiMagicMainFragment;

/**
 * Retry in the Magical tab's network dialog: once the network is back, closes the dialog and loads
 * the categories again; while offline the dialog stays.
 */
public class RetryClickListener implements View.OnClickListener {
    public final magiMagicMainFragment fragment;

    public RetryClickListener(magiMagicMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The bounce plays on every tap, connected or not, and is the only response while offline.
        AppUtils.startBounceAnimation(fragment.activity, view);
        if (magiMagicMyApplication.isNetworkConnected(fragment.activity)) {
            fragment.networkDialog.dismiss();
            fragment.loadCategories();
        }
    }
}
