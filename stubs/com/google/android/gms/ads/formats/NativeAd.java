/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.formats.NativeAd, here
 * only for its Image type (the icon of a UnifiedNativeAd). */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
