/*
 * Keeps the parent's inflate-and-replace path as it is and only passes WRAP_CONTENT as the height,
 * so the ad view is as tall as its layout measures.
 */
package app;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * AdMob fallback of AdManager.loadFbNativeChangeViewAd: renders a loaded native ad into the
 * container with a wrap-content height, like the Facebook "changeview" ad it stands in for.
 */
public final class GoogleNativeChangeViewAdListener extends GoogleNativeAdListener {

    public GoogleNativeChangeViewAdListener(Context context, LinearLayout container) {
        super(context, container, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
