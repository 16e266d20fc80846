/*
 * Loads and shows banner, native and interstitial ads from Facebook Audience Network and Google
 * AdMob. Failed Facebook banner and native loads fall back to AdMob in the same container, and
 * showInterstitial tries Facebook before AdMob. The two interstitials and the Facebook native
 * banner live in static fields, so each new load replaces the instance that earlier callbacks and
 * delayed tasks see. The two loaded flags are written only by listener callbacks. retryAdLoads and
 * the dismissal handlers read those flags and post fresh loads 15 seconds later.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import selrenix.womb.wombo.R;

/**
 * Static holder for ad state shared by every screen. Each loader first checks its unit id from
 * app.media.AdManager. When that id is null or empty it only calls initRemoteConfig there and loads
 * nothing, so callers must call again once the config has arrived.
 */
public class AdManager {
    /**
     * Holds the newest native banner. Its onAdLoaded compares the callback's ad against this
     * field, so once a later call replaces it, callbacks for the older banner return early.
     */
    public static NativeBannerAd fbBannerAd;
    /**
     * Reassigned on each call to loadAdmobInterstitial that finds a unit id. The close handler and
     * showInterstitial act on whatever instance this field holds when they run.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Reassigned by every loadFbInterstitial call, including the one made after a dismissal. The
     * checks in showInterstitial and retryAdLoads therefore see the newest instance.
     */
    public static InterstitialAd fbInterstitial;
    public static UnifiedNativeAd nativeAd;
    /**
     * Both start false. Each becomes true in its listener's load callback and false in its error
     * callback, and retryAdLoads only schedules a reload while its flag is false.
     */
    public static boolean fbInterstitialLoaded, admobInterstitialLoaded;


    /**
     * Replaces the container's children with a new AdView and requests an anchored adaptive banner
     * as wide as the screen in dp. The container is hidden on failure and shown on load. With no
     * unit id it only starts the config fetch and leaves the container as it was.
     */
    public static void showAdmobBanner(final Activity context, LinearLayout layout) {
        if (app.media.AdManager.adaptiveBannerAdId == null || app.media.AdManager.adaptiveBannerAdId.equals("")) {
            app.media.AdManager.initRemoteConfig();
        }else{
        final AdView adView = new AdView(context);
        adView.setAdUnitId(app.media.AdManager.adaptiveBannerAdId);
        final LinearLayout myAdView = layout;
        // Clearing first means repeated calls, or a fallback from loadFbBannerAd, swap out the old
        // ad instead of stacking a second one.
        myAdView.removeAllViews();
        myAdView.addView(adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("EditMagicalAds", "AdmobBanner Error - " + i);
                // GONE rather than INVISIBLE, so a failed banner takes no space in the layout.
                myAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // Needed because an earlier failure in the same container may have set it to GONE.
                myAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {

            }
        });
        // The adaptive size API takes width in dp, so the pixel width is divided by density. For
        // example, 1080 px at density 2.625 gives 411.4, which the int cast truncates to 411.
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;


        int adWidth = (int) (adWidthPixels / density);
        // The size is fixed for the orientation current at call time.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        // An AdMob AdView must have its size set before loadAd is called.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
    }

    /**
     * Does nothing when no active network is reported. Otherwise a loaded Facebook ad wins and is
     * shown after 2000 ms. If not, a loaded AdMob ad is shown at once, and if neither is loaded it
     * only logs. No branch starts a new load.
     */
    public static void showInterstitial(Activity context) {
        if (isNetworkAvailable(context)) {
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, normally the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the field is read when the task runs, 2 seconds
                        // later, and by then it may hold a different instance or the ad may no
                        // longer be loaded.
                        if (fbInterstitial.isAdLoaded()) {

                            fbInterstitial.show();
                        }
                    }
                }, 2000);
                // Logged when the show is scheduled, even if the delayed check later skips it.
                Log.d("EditMagicalAds", "Facebook-Show");
            } else if (admobInterstitial != null && admobInterstitial.isLoaded()){

                // AdMob is shown immediately, with no delay as on the Facebook branch.
                admobInterstitial.show();
                Log.d("EditMagicalAds", "Admob-Show");
            } else {
                Log.d("EditMagicalAds", "Both not Loaded");
            }
        }

    }



    /**
     * Puts a new AdMob interstitial into the static field and starts loading it. The attached
     * listener keeps admobInterstitialLoaded in step and reloads 15 seconds after the ad is
     * closed.
     */
    public static void loadAdmobInterstitial(Context context) {
        if (app.media.AdManager.interstitialAdId == null || app.media.AdManager.interstitialAdId.equals("")) {
            app.media.AdManager.initRemoteConfig();
        }else{
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitial.setAdUnitId(app.media.AdManager.interstitialAdId);
        final AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reload 15 seconds later if no ad is loaded by then
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The same instance is reloaded with a fresh request. The Facebook path
                        // instead builds a new instance through loadFbInterstitial.
                        if (!admobInterstitial.isLoaded()) {
                            Log.d("EditMagicalAds", "Admob 15 sec load");
                            final AdRequest adRequest = new AdRequest.Builder().build();
                            admobInterstitial.loadAd(adRequest);
                        }
                    }
                }, 15000);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // No retry is scheduled here. retryAdLoads reschedules loads while this flag stays
                // false.
                admobInterstitialLoaded = false;
                Log.d("EditMagicalAds", "AdmobInter-Error"+errorCode);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                admobInterstitialLoaded = true;
                Log.d("EditMagicalAds", "AdmobInter-LoadAd");

            }

            @Override
            public void onAdOpened() {

            }
        });
        }

    }

    /**
     * Builds a new Facebook interstitial into the static field and loads it. context is final
     * because the dismissal handler passes it back into this method.
     */
    public static void loadFbInterstitial(final Context context) {
        if (app.media.AdManager.fbInterstitialAdId == null || app.media.AdManager.fbInterstitialAdId.equals("")) {
            app.media.AdManager.initRemoteConfig();
        }else{
        // Instantiate an InterstitialAd object.
        fbInterstitial = new InterstitialAd(context, app.media.AdManager.fbInterstitialAdId);
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // 15000 ms after dismissal, a new instance is created and loaded, with this same
                // listener, unless the current one already reports a loaded ad.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!fbInterstitial.isAdLoaded()) {
                            // This call replaces fbInterstitial, so the listener of the old
                            // instance stops mattering once the new one is assigned.
                            loadFbInterstitial(context);
                            Log.d("EditMagicalAds", "FACEBOOK 15 sec load");
                        }
                    }
                }, 15000);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.d("EditMagicalAds", "FBInter-Error-" + adError.getErrorMessage());
                // As on the AdMob side, an error clears the flag without scheduling a reload.
                fbInterstitialLoaded = false;

            }

            @Override
            public void onAdLoaded(Ad ad) {
                fbInterstitialLoaded = true;
                Log.d("EditMagicalAds", "FBInter load");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback


            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        fbInterstitial.loadAd();
        }

    }


    /**
     * Returns true exactly when ConnectivityManager reports a non-null active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Loads a Facebook native banner into the container and falls back to the AdMob banner both
     * when the Facebook id is missing and when the load fails. On success it shows the container
     * and appends the inflated banner.
     */
    public static void loadFbBannerAd(final Activity context, LinearLayout adContainer) {
        if (app.media.AdManager.fbNativeBannerAdId == null || app.media.AdManager.fbNativeBannerAdId.equals("")) {
            app.media.AdManager.initRemoteConfig();
            // In the missing-id case, the config fetch and the AdMob banner both run.
            // showAdmobBanner itself does nothing if its own id is also missing.
            showAdmobBanner(context, adContainer);
        }else{
        final LinearLayout layout = adContainer;
        fbBannerAd = new NativeBannerAd(context, app.media.AdManager.fbNativeBannerAdId);
        fbBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("EditMagicalAds", "FbBanner Error - " + adError.getErrorMessage());
                // The fallback clears the container first, so any Facebook views already in it are
                // replaced.
                showAdmobBanner(context, layout);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for an ad other than the current one
                if (fbBannerAd == null || fbBannerAd != ad) {
                    return;
                }
                // Unlike showAdmobBanner, this path appends with addView and never clears, so
                // existing children stay in the container.
                layout.setVisibility(View.VISIBLE);
                // Unregister previously registered views
                fbBannerAd.unregisterView();

                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(context);

                // Passing the container as parent with attachToRoot false gives the root
                // LinearLayout params, and the explicit addView below attaches it exactly once.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.packnative_banner_ad_layout, layout, false);
                layout.addView(adView);

                // Create native UI using the ad metadata.

                RelativeLayout adChoicesContainer = adView.findViewById(R.id.superad_choices_container);
                // Inserted at index 0, so the AdChoices icon comes before anything else in its
                // container.
                AdChoicesView adChoicesView = new AdChoicesView(context, fbBannerAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                TextView nativeAdTitle = adView.findViewById(R.id.supernative_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(R.id.supernative_ad_social_context);
                TextView sponsoredLabel = adView.findViewById(R.id.supernative_ad_sponsored_label);
                AdIconView nativeAdIcon = adView.findViewById(R.id.supernative_icon_view);
                Button nativeAdCallToAction = adView.findViewById(R.id.supernative_ad_call_to_action);

                nativeAdCallToAction.setText(fbBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space, so the banner layout does
                // not shift when there is no call to action.
                nativeAdCallToAction.setVisibility(fbBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(fbBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(fbBannerAd.getAdSocialContext());
                sponsoredLabel.setText(fbBannerAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The icon view is passed as the ad's icon, while clicks are taken only from the
                // title and the button.
                fbBannerAd.registerViewForInteraction(
                        adView,
                        nativeAdIcon,
                        clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });
        fbBannerAd.loadAd();
        }
    }



    /**
     * For each network whose loaded flag is false, posts a load 15 seconds later when there is no
     * instance yet or the current one reports nothing loaded. Each call posts its own tasks, so
     * two calls within 15 seconds lead to two loads, and the second replaces the first instance.
     */
    public static void retryAdLoads(final Context context) {
        try {
            // A reload needs the flag to be false and, when an instance exists, its own loaded
            // check to be false too.
            if (!fbInterstitialLoaded) {
                if (fbInterstitial == null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFbInterstitial(context);
                        }
                    }, 15000);


                } else {
                    Log.d("EditMagicalAds", "FACEBOOK-ErrorActivityLoad");
                    if (!fbInterstitial.isAdLoaded())
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadFbInterstitial(context);
                            }
                        }, 15000);
                }
            }
            // Same rule for AdMob, using isLoaded on the existing instance.
            if (!admobInterstitialLoaded) {
                if (admobInterstitial == null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAdmobInterstitial(context);
                        }
                    }, 15000);
                } else {
                    Log.d("EditMagicalAds", "FACEBOOK-ErrorActivityLoad");
                    if (!admobInterstitial.isLoaded()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadAdmobInterstitial(context);
                            }
                        }, 15000);
                    }
                }
            }

        }catch (Exception e){

        }

    }

    /**
     * Loads a Facebook native ad into a local instance and, on success, appends an inflated ad
     * view to the container. On error it requests an AdMob unified native ad instead, which
     * GoogleNativeAdListener renders into the same container and whose failures
     * AdmobNativeErrorListener logs.
     */
    public static void loadFbNativeAd(final Context context, final LinearLayout layout) {
        if (app.media.AdManager.fbNativeAdId == null || app.media.AdManager.fbNativeAdId.equals("")) {
            app.media.AdManager.initRemoteConfig();
        }else{
        // This local has the same name as the static field, so the listener below uses this
        // instance and the static field is not assigned.
        final NativeAd nativeAd = new NativeAd(context, app.media.AdManager.fbNativeAdId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("EditMagicalAds", "FB Native" + adError.toString());
                // When the AdMob native id is also missing, the error path only starts the config
                // fetch and nothing is shown.
                String adId = app.media.AdManager.nativeAdId;

                if (adId == null || adId.equals("")) {
                    app.media.AdManager.initRemoteConfig();
                } else {
                    // Fall back to an AdMob native ad
                    // The builder is set up in order: native listener, ad options, failure
                    // listener, then build.
                    AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, adId);
                    GoogleNativeAdListener nativeAdListener = new GoogleNativeAdListener(context, layout);
                    adLoaderBuilder.forUnifiedNativeAd(nativeAdListener);
                    VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                    // Video in the fallback ad starts with sound on.
                    videoOptionsBuilder.setStartMuted(false);
                    VideoOptions videoOptions = videoOptionsBuilder.build();
                    NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
                    nativeAdOptionsBuilder.setVideoOptions(videoOptions);
                    NativeAdOptions nativeAdOptions = nativeAdOptionsBuilder.build();

                    adLoaderBuilder.withNativeAdOptions(nativeAdOptions);
                    final AdmobNativeErrorListener admobNativeListener = new AdmobNativeErrorListener();
                    adLoaderBuilder.withAdListener(admobNativeListener);

                    AdLoader adLoader = adLoaderBuilder.build();


                    // Each failure builds a new AdLoader, and it is not kept after this call.
                    adLoader.loadAd(new AdRequest.Builder().build());
                    }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for an ad other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Unregister previously registered views
                nativeAd.unregisterView();

                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated without attaching, so that the addView below can supply the
                // fixed-height params.
                LinearLayout adView1 = (LinearLayout) inflater.inflate(R.layout.fb_nativelayout, layout, false);
                // Height is fixed at 800 px, not dp, so the physical size varies with screen
                // density.
                layout.addView(adView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));

                // Create native UI using the ad metadata.
                LinearLayout adChoicesContainer = (LinearLayout) adView1.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoices = new AdChoicesView(context, nativeAd, true);
                // Index 0 places AdChoices before other children of its container.
                adChoicesContainer.addView(adChoices, 0);

                AdIconView nativeAdIcon = (AdIconView) adView1.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView1.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView1.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView1.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView1.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) adView1.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) adView1.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE keeps the button's space when the ad has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The media view and icon are passed as the ad's media and icon, while clicks come
                // only from the title and the call-to-action button.
                nativeAd.registerViewForInteraction(
                        adView1,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        nativeAd.loadAd();
        }
    }public static void loadFbNativeChangeViewAd(final Context context, final LinearLayout layout) {
        // Follows the same flow as loadFbNativeAd, but inflates fb_nativelayout_changeview and
        // falls back through GoogleNativeChangeViewAdListener and AdmobNativeListener. With no
        // Facebook id it only starts the config fetch.
        if (app.media.AdManager.fbNativeAdId == null || app.media.AdManager.fbNativeAdId.equals("")) {
            app.media.AdManager.initRemoteConfig();
        }else{
        final NativeAd nativeAd = new NativeAd(context, app.media.AdManager.fbNativeAdId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("EditMagicalAds", "FB Native" + adError.getErrorMessage());
                String adId = app.media.AdManager.nativeAdId;

                // As in loadFbNativeAd, a missing AdMob id only starts the config fetch and leaves
                // the container unchanged.
                if (adId == null || adId.equals("")) {
                    app.media.AdManager.initRemoteConfig();
                } else {
                    // Fall back to an AdMob native ad
                    AdLoader.Builder adLoaderBuilder =
                            new AdLoader.Builder(context, adId);
                    GoogleNativeChangeViewAdListener nativeAdListener = new GoogleNativeChangeViewAdListener(context, layout);
                    adLoaderBuilder.forUnifiedNativeAd(nativeAdListener);
                    VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                    videoOptionsBuilder.setStartMuted(false);
                    VideoOptions videoOptions = videoOptionsBuilder.build();
                    NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
                    nativeAdOptionsBuilder.setVideoOptions(videoOptions);
                    NativeAdOptions nativeAdOptions = nativeAdOptionsBuilder.build();

                    adLoaderBuilder.withNativeAdOptions(nativeAdOptions);
                    final AdmobNativeListener admobNativeListener = new AdmobNativeListener();
                    adLoaderBuilder.withAdListener(admobNativeListener);

                    AdLoader adLoader = adLoaderBuilder.build();

                    adLoader.loadAd(new AdRequest.Builder().build());
                    }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for an ad other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Unregister previously registered views
                nativeAd.unregisterView();

                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(context);
                LinearLayout adView1 = (LinearLayout) inflater.inflate(R.layout.fb_nativelayout_changeview, layout, false);
                // WRAP_CONTENT lets this view size to its content, unlike the fixed 800 px height
                // in loadFbNativeAd.
                layout.addView(adView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // Create native UI using the ad metadata.
                LinearLayout adChoicesContainer = (LinearLayout) adView1.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoices = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoices, 0);

                AdIconView nativeAdIcon = (AdIconView) adView1.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView1.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView1.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView1.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView1.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) adView1.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) adView1.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Registration matches loadFbNativeAd: the title and the button take clicks, and
                // media and icon are handed over separately.
                nativeAd.registerViewForInteraction(
                        adView1,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        nativeAd.loadAd();
        }
    }
}
