/* Stand-in for AdMob (play-services-ads 19.x): com.google.android.gms.ads.AdRequest and its
 * Builder. The request carries nothing: the stand-in loaders never reach a server. */
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdRequest {
    /** Error code passed to AdListener.onAdFailedToLoad when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Ignores both arguments, unlike AdMob, whose request passes the extras on to the adapter.
         */
        public Builder addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
