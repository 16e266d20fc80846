package app;

import com.google.android.gms.ads.VideoController;

/**
 * Overrides onVideoEnd() with an empty body and adds no behavior.
 */
public final class AdmobVideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {

    @Override
    public final void onVideoEnd() {

    }
}
