package app;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import selrenix.womb.wombo.R;

/**
 * AdMob fallback of AdManager.loadFbNativeChangeViewAd: renders a loaded native ad into the
 * container with a wrap-content height, like the Facebook "changeview" ad it stands in for.
 */
public final class GoogleNativeChangeViewAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final Context context;
    public final LinearLayout container;

    public GoogleNativeChangeViewAdListener(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_nativebackview, container, false);
        app.media.AdManager.bindNativeAdView(adView, ad);
        adView.setNativeAd(ad);
        container.removeAllViews();
        container.addView(adView, new LinearLayout.LayoutParams(-1, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
