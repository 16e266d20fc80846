/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.VideoController, the
 * video of a loaded native ad. No native ad ever loads here, so none is handed out. */
package com.google.android.gms.ads;

public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    private VideoController() {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        // Kept but never called, while AdMob calls onVideoEnd when playback ends.
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
