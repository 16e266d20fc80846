/* Stand-in for Facebook Audience Network 5.x: com.facebook.ads.Ad, the common type of its ads. */
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
