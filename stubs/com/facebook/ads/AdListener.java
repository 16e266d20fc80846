/* Stand-in for Facebook Audience Network 5.x: com.facebook.ads.AdListener, the callbacks common to
 * its ads. The stand-in ads only ever report onError (no fill). */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
