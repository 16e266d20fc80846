/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.LoadAdError, the error
 * of a failed load. (The stand-in builds it from a code, a message and a domain only.) */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
