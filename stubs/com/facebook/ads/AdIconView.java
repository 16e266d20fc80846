/* Stand-in for Facebook Audience Network 5.x: com.facebook.ads.AdIconView, the icon of a native ad.
 * An empty view that draws nothing (inflated from layouts). */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
