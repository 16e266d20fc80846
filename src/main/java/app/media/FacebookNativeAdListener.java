/*
 * Fills a container with a native ad once the ad this listener was built with has loaded. On load
 * it inflates the ad layout into the container, fills the title, body, social context, sponsored
 * label and call-to-action from the ad, and registers the layout for interaction. The context,
 * container and ad are fixed at construction. On a load error it logs the message and calls
 * AdManager.loadNativeAd with the same context and container, which hands the retry to AdManager.
 * The click, impression and media callbacks do nothing.
 */
package app.media;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

import selrenix.womb.wombo.R;

public final class FacebookNativeAdListener implements NativeAdListener {

    public final Context context;
    public final LinearLayout container;
    public final NativeAd nativeAd;

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("EditMagicalAds", "FB Native" + adError.getErrorMessage());
        AdManager.loadNativeAd(this.context, this.container);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A callback for any other ad object is ignored; only the ad passed at construction fills
        // this container.
        if (this.nativeAd != null && nativeAd == ad) {
            Context context = this.context;
            LinearLayout container = this.container;
            // Detaches the ad from views it was registered with earlier, since it is registered
            // again with the new layout at the end.
            nativeAd.unregisterView();
            LinearLayout adView;
            // attachToRoot is false, so the view is added once, below, with explicit params.
            adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fb_nativelayout_backview, container, false);
            container.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
            // The AdChoices view is inserted at index 0 of its container, ahead of any views the
            // layout already holds there.
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);
            AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // With no call to action, the button is made INVISIBLE rather than GONE, so it keeps
            // its space in the layout.
            nativeAdCallToAction.setVisibility(!nativeAd.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
            // Only the title and the call-to-action button are registered as clickable; the media
            // and icon views are passed to registerViewForInteraction separately.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    public FacebookNativeAdListener(Context context, LinearLayout container, NativeAd nativeAd) {
        this.context = context;
        this.container = container;
        this.nativeAd = nativeAd;
    }

}
