/* Stand-in for Facebook Audience Network 5.x: com.facebook.ads.RewardedVideoAd, named only as the
 * type of a field that the MV maker never uses. */
package com.facebook.ads;

public class RewardedVideoAd {
}
