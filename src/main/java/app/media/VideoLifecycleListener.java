package app.media;

import com.google.android.gms.ads.VideoController;

/** No-op video lifecycle callbacks attached to native ad videos. */
public final class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {

    /**
     * Left empty, so this video event has no effect.
     */
    @Override
    public void onVideoEnd() {
    }

}
