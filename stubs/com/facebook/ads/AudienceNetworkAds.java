/* Stand-in for Facebook Audience Network 5.x: com.facebook.ads.AudienceNetworkAds, the SDK's
 * start-up. There is nothing to start here, and the app never runs in the SDK's own process. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
