/*
 * Chooses between the rewarded video and an immediate render once the watermark dialog is gone,
 * reading the static useSingleWatermark flag that the Yes or No listener set before dismissing.
 */
package app.ui;

import android.content.DialogInterface;

import talvano.magimagicactivity.mbitMakerMVActivity;

/**
 * After the watermark dialog closes: the small watermark is earned only through a rewarded video
 * (its close callback in the maker renders once the reward came). With no video ad to show, no
 * reward is earned and the render starts at once with the full watermark.
 */
public class DismissListener implements DialogInterface.OnDismissListener {
    public final mbitMakerMVActivity activity;

    public DismissListener(mbitMakerMVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Yes with a loaded ad: the ad is shown and the method returns, leaving the render to the
        // ad's close callback.
        if (mbitMakerMVActivity.useSingleWatermark && activity.rewardedAd != null && activity.rewardedAd.isLoaded()) {
            activity.rewardedAd.show();
            return;
        }
        // Cleared here too, so a Yes without a ready ad still renders with the full watermark.
        mbitMakerMVActivity.useSingleWatermark = false;
        activity.startRender();
    }
}
