/*
 * Close button for the preview. It starts the AppUtils bounce on the tapped view and finishes the
 * activity in the same click, with no wait on the bounce here.
 */
package app.media;

import android.view.View;

import app.AppUtils;

import selrenix.womb.wombo.MagicalPreviewVideoActivity;

public class PreviewCloseClickListener implements View.OnClickListener {
    public final MagicalPreviewVideoActivity activity;

    public PreviewCloseClickListener(MagicalPreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.startBounceAnimation(activity, view);
        activity.finish();
    }
}
