/*
 * Records Yes in the maker's static useSingleWatermark flag, then dismisses the dialog; the flag
 * is set first so the dismiss listener, which decides whether to show the ad, reads true.
 */
package app.ui;

import android.view.View;

import talvano.magimagicactivity.mbitMakerMVActivity;

/**
 * "Yes" in the watermark dialog: the user will watch a rewarded video for the small single
 * watermark. The dialog's DismissListener goes on from there.
 */
public class YesClickListener implements View.OnClickListener {
    public final mbitMakerMVActivity activity;

    public YesClickListener(mbitMakerMVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        mbitMakerMVActivity.useSingleWatermark = true;
        activity.watermarkDialog.dismiss();
    }
}
