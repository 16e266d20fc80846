/*
 * Records No in the maker's static flag before dismissing, because the dialog's DismissListener
 * reads that flag to choose the render path.
 */
package app.ui;

import android.view.View;

import talvano.magimagicactivity.mbitMakerMVActivity;

/**
 * "No" in the watermark dialog: the video keeps the full watermark. The dialog's DismissListener
 * starts the render.
 */
public class NoClickListener implements View.OnClickListener {
    public final mbitMakerMVActivity activity;

    public NoClickListener(mbitMakerMVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        mbitMakerMVActivity.useSingleWatermark = false;
        activity.watermarkDialog.dismiss();
    }
}
