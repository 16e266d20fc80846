/*
 * Logs the failure code of an AdMob native load; every other callback keeps AdListener's defaults.
 */
package app;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public final class AdmobNativeErrorListener extends AdListener {

    @Override
    public final void onAdFailedToLoad(int i) {
        Log.d("EditMagicalAds", "AdmobNative-code" + i);

    }
}
