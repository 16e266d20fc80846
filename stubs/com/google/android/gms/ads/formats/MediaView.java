/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.formats.MediaView, the
 * main image or video of a native ad. An empty view that draws nothing (inflated from layouts). */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws nothing, where AdMob shows the ad's media in it.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
