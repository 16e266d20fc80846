/*
 * Click handler that hides the create activity's frame container and stops any animation running
 * on it.
 */
package app.velranor;

import android.view.View;

import com.video.magiFaceUtils.magimagiVELRANOR_CreateActivity;

public class HideOverlayClickListener implements View.OnClickListener {
    public final magimagiVELRANOR_CreateActivity activity;

    public HideOverlayClickListener(final magimagiVELRANOR_CreateActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // A null container makes the click do nothing.
        if(activity.frameContainer != null) {
            activity.frameContainer.setVisibility(View.INVISIBLE);
            activity.frameContainer.clearAnimation();
        }
    }
}
