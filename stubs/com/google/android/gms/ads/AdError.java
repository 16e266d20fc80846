/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.AdError, an error with a
 * code, a message and a domain. */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public String getMessage() {
        return message;
    }
}
