/*
 * Logs AdMob native load failure codes under the same tag; nothing else is overridden.
 */
package app;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public final class AdmobNativeListener extends AdListener {

    @Override
    public final void onAdFailedToLoad(int i) {
        Log.d("EditMagicalAds", "AdmobNative-code" + i);

    }
}
