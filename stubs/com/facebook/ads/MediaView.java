/* Stand-in for Facebook Audience Network 5.x: com.facebook.ads.MediaView, the image or video of a
 * native ad. An empty view that draws nothing (inflated from layouts). */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
