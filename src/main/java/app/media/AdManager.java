/*
 * Loads and shows AdMob and Facebook Audience Network ads, with ad unit IDs held in static fields
 * that initRemoteConfig fills from Firebase Remote Config. Each load method first checks its ID;
 * when the ID is null or empty it starts a config fetch instead of loading, so a later call is
 * what actually loads. Interstitials live in two static fields, and showInterstitial prefers the
 * Facebook one over the AdMob one. When an interstitial closes, the shared static adCallback is
 * told once and then cleared, and a reload is scheduled 15 seconds later.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import selrenix.womb.wombo.R;

public class AdManager {
    /**
     * Shared by every caller and set only by the constructor, so the newest AdManager wins. It is
     * cleared after one close or AdMob load failure, so each show needs a fresh callback.
     */
    public static AdCallback adCallback;
    // firebase remore config
    public static FirebaseRemoteConfig remoteConfig;
    /**
     * The current interstitials; showInterstitial and the delayed reloads read these fields when
     * they run, not when they were scheduled.
     */
    public static InterstitialAd fbInterstitialAd;
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialAd;

    // Remote Config Keys
    public static final String KEY_FB_NATIVE = "fb_native";
    public static final String KEY_ADMOB_NATIVE = "admob_native";
    public static final String KEY_FB_NATIVE_BANNER = "fb_nativebanner";
    public static final String KEY_ADMOB_APP_OPEN = "admob_app_open";
    public static final String KEY_ADMOB_APP_OPEN_NEW = "admob_app_open_new";
    public static final String KEY_ADMOB_INTERSTITIAL = "admob_intestitial_id";
    public static final String KEY_ADMOB_NATIVE_ADVANCE = "admob_native_advance";
    public static final String KEY_ADMOB_ADAPTIVE_BANNER = "admob_adaptive_banner";
    public static final String KEY_ADMOB_REWARDED_VIDEO = "admob_rewarded_video";
    public static final String KEY_FB_INTERSTITIAL = "fb_interstial";
    public static final String KEY_ADMOB_REWARDED_INTERSTITIAL = "admob_rewarded_id_interstitial";
    /**
     * These stay null until a Remote Config fetch succeeds; a key missing from the config yields
     * an empty string, which the load methods treat the same as null.
     */
    public static String appOpenAdId;
    public static String appOpenNewAdId;
    public static String interstitialAdId;
    public static String nativeAdvanceAdId;
    public static String adaptiveBannerAdId;
    public static String rewardedVideoAdId;
    public static String nativeAdId;
    public static String fbInterstitialAdId;
    public static String fbNativeBannerAdId;
    public static String fbNativeAdId;
    /**
     * Only the newest native ad is kept so the previous one can be destroyed when a new one
     * arrives.
     */
    public static UnifiedNativeAd nativeAd;

    /**
     * Constructing an instance only installs the shared callback; all other members are static.
     */
    public AdManager(AdCallback adCallback) {
        AdManager.adCallback = adCallback;
    }

    /**
     * Loads one native ad into bannerContainer when nativeAdId is set; otherwise it only starts a
     * config fetch, loads nothing, and the caller must call again later.
     */
    public static void loadNativeAd(final Context context, final LinearLayout bannerContainer) {
        if (nativeAdId != null && !nativeAdId.equals("")) {
            String adUnitId = nativeAdId;
            AdLoader adLoader = null;
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, adUnitId);

            // Runs on each loaded ad: destroys the old one first to release it, then inflates,
            // binds and attaches the new view.
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdLoadedListener = ad -> {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;

                // Inflated without a parent, so the view's root layout parameters only take effect
                // once it is added to the container.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_nativebackview, null);
                bindNativeAdView(adView, ad);

                // Assign native ad object to the native view.
                adView.setNativeAd(ad);

                VideoController videoController = ad.getVideoController();
                // Lifecycle callbacks are attached only when the ad actually carries video.
                if (videoController.hasVideoContent()) {
                    videoController.setVideoLifecycleCallbacks(new VideoLifecycleListener());
                }

                // Clearing first means the container holds only the newest ad view, never a stack
                // of them.
                bannerContainer.removeAllViews();
                bannerContainer.addView(adView);
            };
            adLoaderBuilder.forUnifiedNativeAd(nativeAdLoadedListener);

            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
            // Native ad videos start with sound on.
            videoOptionsBuilder.setStartMuted(false);
            VideoOptions videoOptions = videoOptionsBuilder.build();
            NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
            nativeAdOptionsBuilder.setVideoOptions(videoOptions);
            NativeAdOptions nativeAdOptions = nativeAdOptionsBuilder.build();
            adLoaderBuilder.withNativeAdOptions(nativeAdOptions);

            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load is only logged, so the container keeps whatever it showed
                    // before.
                    Log.d("EditMagicalAds", "AdmobNative-code" + errorCode);
                }
            };
            adLoaderBuilder.withAdListener(adListener);

            adLoader = adLoaderBuilder.build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            initRemoteConfig();
        }
    }

    /** Binds the ad's assets to the asset views of adView; optional ones without a value are hidden. */
    public static void bindNativeAdView(UnifiedNativeAdView adView, UnifiedNativeAd ad) {
        // Registering each asset view tells the ad view which child shows which asset; the caller
        // attaches the ad with setNativeAd after this returns.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        if (ad.getIcon() == null) {
            // The icon uses GONE so its space collapses, while the other missing assets use
            // INVISIBLE and keep their space in the layout.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts an asynchronous fetch and activation; the ID fields change only later, on the main
     * thread, when it succeeds.
     */
    public static void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A zero minimum interval lets every fetch go to the server instead of being served from
        // the cached values.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // This separate fetch is started but its result is never waited on; fetchAndActivate below
        // is what feeds the fields.
        remoteConfig.fetch(0L);
        Task<Boolean> fetchTask = remoteConfig.fetchAndActivate();
        // On success every ID field is overwritten from the active config, so a key removed on the
        // server turns its field into an empty string.
        OnCompleteListener<Boolean> completeListener = task -> {
            if (task.isSuccessful()) {
                boolean updated = task.getResult();
                appOpenAdId = remoteConfig.getString(KEY_ADMOB_APP_OPEN);
                appOpenNewAdId = remoteConfig.getString(KEY_ADMOB_APP_OPEN_NEW);
                interstitialAdId = remoteConfig.getString(KEY_ADMOB_INTERSTITIAL);
                nativeAdvanceAdId = remoteConfig.getString(KEY_ADMOB_NATIVE_ADVANCE);
                adaptiveBannerAdId = remoteConfig.getString(KEY_ADMOB_ADAPTIVE_BANNER);
                rewardedVideoAdId = remoteConfig.getString(KEY_ADMOB_REWARDED_VIDEO);
                String rewardedInterstitialAdId = remoteConfig.getString(KEY_ADMOB_REWARDED_INTERSTITIAL);
                nativeAdId = remoteConfig.getString(KEY_ADMOB_NATIVE);
                // fb
                fbInterstitialAdId = remoteConfig.getString(KEY_FB_INTERSTITIAL);
                fbNativeBannerAdId = remoteConfig.getString(KEY_FB_NATIVE_BANNER);
                fbNativeAdId = remoteConfig.getString(KEY_FB_NATIVE);
            } else {
                // On failure the previous IDs, possibly still null, are kept.
                Log.d("FirebaseRemoteConfigLog", "Fetch Failed");
            }
        };
        // The listener runs on the main thread, the same thread as the UI code that reads these
        // fields.
        fetchTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, completeListener);
    }

    /**
     * With no Facebook ID it starts a config fetch and falls back to loadAdmobInterstitial, which
     * starts a second fetch if its own ID is also missing. On a first launch with no IDs, for
     * example, two fetches start and nothing loads.
     */
    public static void loadFacebookInterstitial(Activity activity) {
        if (fbInterstitialAdId == null || fbInterstitialAdId.equals("")) {
            initRemoteConfig();
            loadAdmobInterstitial(activity);
            return;
        }

        // The previous ad is destroyed before being replaced so only one Facebook interstitial is
        // alive.
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
            fbInterstitialAd = null;
        }

        fbInterstitialAd = new InterstitialAd(activity, fbInterstitialAdId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("FirebaseRemoteConfigLog", "Facebook load");
                Log.d("InterAds", "Facebook load");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("FirebaseRemoteConfigLog", "FB onError-" + adError.getErrorMessage());
                Log.d("InterAds", "FB onError-" + adError.getErrorMessage());

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The callback is told, then cleared, so one show produces at most one
                // notification.
                if (adCallback != null) {
                    adCallback.onInterstitialClosed();
                }

                adCallback = null;
                // new Handler() binds to the calling thread's Looper, so this must run on a Looper
                // thread such as the main thread. After 15000 ms (15 s) a fresh ad, with this same
                // listener, replaces this one unless one is already loaded.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // This reads the static field when the timer fires, by which time it may
                        // hold a newer ad than the one just dismissed.
                        if (!fbInterstitialAd.isAdLoaded()) {
                            loadFacebookInterstitial(activity);
                            Log.d("InterAds", "Facebook 15 sec load");
                        }
                    }
                }, 15000);
            }
        };
        fbInterstitialAd.setAdListener(interstitialAdListener);
        fbInterstitialAd.loadAd();
    }

    /**
     * Each call builds a new AdMob interstitial and replaces the field; with no ID it only starts
     * a config fetch.
     */
    public static void loadAdmobInterstitial(Context context) {
        if (interstitialAdId == null || interstitialAdId.equals("")) {
            initRemoteConfig();
            return;
        }

        Bundle extras = new Bundle();
        // The "npa" extra with value "1" asks AdMob for non-personalized ads; the same extras are
        // reused for the delayed reload.
        extras.putString("npa", "1");
        admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitialAd.setAdUnitId(interstitialAdId);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        admobInterstitialAd.loadAd(adRequest);

        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Fifteen seconds after closing, the same ad object is asked to load again unless
                // it already has an ad, on the calling thread's Looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!admobInterstitialAd.isLoaded()) {
                            AdRequest adRequest1 = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                            admobInterstitialAd.loadAd(adRequest1);
                            Log.d("InterAds", "Admob 15 sec load");
                        }
                    }
                }, 15000);
                Log.d("FirebaseRemoteConfigLog", "out of onAdWorkCompletedListener call");
                if (adCallback != null) {
                    Log.d("FirebaseRemoteConfigLog", "onAdWorkCompletedListener call");
                    adCallback.onInterstitialClosed();
                    adCallback = null;
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("FirebaseRemoteConfigLog", "onAdFailedToLoad---" + i);
                Log.d("InterAds", "onAdFailedToLoad---" + i);
                if (adCallback != null) {
                    adCallback.onInterstitialClosed();
                }

                adCallback = null;
            }

            @Override
            public void onAdLoaded() {
                Log.d("InterAds", "Admob load");
                Log.d("FirebaseRemoteConfigLog", "Admob load");
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Shows whichever interstitial is ready, Facebook first. When neither is loaded, nothing is
     * shown and adCallback is not called here.
     */
    public static void showInterstitial() {
        String showAdName = "Both not loaded";
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            showAdName = "Facebook show";
            final Runnable showFbInterRunnable = new Runnable() {
                public void run() {

                    fbInterstitialAd.show();
                }
            };
            final Handler handler = new Handler();
            // The Facebook ad appears 2000 ms later via a Handler on the calling thread's Looper,
            // while the AdMob ad is shown at once.
            handler.postDelayed(showFbInterRunnable, 2000);
        } else if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
            showAdName = "Admob show";
            admobInterstitialAd.show();
        }
        Log.d("InterAds", showAdName);
    }


    /**
     * Implemented by callers that must wait until an interstitial is closed or has failed to load
     * before going on.
     */
    public interface AdCallback {
        void onInterstitialClosed();
    }
}
