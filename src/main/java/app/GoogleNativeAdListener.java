/*
 * Each load inflates the native ad view layout, lets AdManager.bindNativeAdView fill its asset
 * views, attaches the ad, and then replaces the container's content with that view. The only state
 * is the constructor's context, container and height, so one listener serves every load into the
 * same container.
 */
package app;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import selrenix.womb.wombo.R;

/**
 * AdMob fallback of AdManager.loadFbNativeAd: renders a loaded native ad into the container, at
 * the same fixed 800 px height as the Facebook native ad it stands in for. Optional assets with no
 * value are hidden (INVISIBLE keeps their space; a missing icon is GONE).
 */
public class GoogleNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final Context context;
    public final LinearLayout container;
    private final int height;

    public GoogleNativeAdListener(Context context, LinearLayout container) {
        this(context, container, 800);
    }

    /**
     * Package-private so a subclass in this package can choose the height; a LayoutParams constant
     * such as WRAP_CONTENT works too, since the value goes straight into the layout params.
     */
    GoogleNativeAdListener(Context context, LinearLayout container, int height) {
        this.context = context;
        this.container = container;
        this.height = height;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // The container is passed only so the root gets matching layout params; attachToRoot is
        // false because addView below does the attaching.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_nativebackview, container, false);
        app.media.AdManager.bindNativeAdView(adView, ad);
        // setNativeAd comes after the asset views are bound, so the view registers the ad against
        // views that are already filled.
        adView.setNativeAd(ad);
        // Clearing first makes a later load replace the earlier ad instead of stacking under it.
        container.removeAllViews();
        container.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }
}
