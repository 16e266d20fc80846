/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.mediation.MediationExtrasReceiver,
 * the marker type of adapters that take network extras (AdRequest.Builder.addNetworkExtrasBundle). */
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
