/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.AdSize, the size of a
 * banner. Nothing is drawn, so the size is only carried. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /** An anchored adaptive banner as wide as the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Keeps only the width, while AdMob also works out a height.
        return new AdSize(width);
    }
}
