/* Stand-in for Facebook Audience Network 5.x: com.facebook.ads.AdChoicesView, the AdChoices badge
 * of a native ad. An empty view that draws nothing. */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdChoicesView extends RelativeLayout {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
