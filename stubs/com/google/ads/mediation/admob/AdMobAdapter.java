/* Stand-in for AdMob (play-services-ads 19.x): com.google.ads.mediation.admob.AdMobAdapter, named
 * as the target of AdRequest.Builder.addNetworkExtrasBundle for AdMob's own extras. */
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdMobAdapter implements MediationExtrasReceiver {
}
