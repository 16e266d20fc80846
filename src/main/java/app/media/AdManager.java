package app.media;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import c.j.b.c.a.d_2;
import c.j.b.c.a.e_2;
import c.j.b.c.a.m_2;
import c.j.b.c.a.w.c_2;
import c.j.b.c.a.w.j_2;
import c.j.b.c.f.a.cl2;
import c.j.b.c.f.a.db;
import c.j.b.c.f.a.e5;
import c.j.b.c.f.a.k2;
import c.j.b.c.f.a.nl2;
import c.j.b.c.f.a.qk2;
import c.j.b.c.f.a.u4;
import c.j.b.c.f.a.xj2;
import c.j.b.c.f.a.xk2;
import c.j.b.c.j.i_2;
import c.j.b.c.j.k_2;
import c.j.c.x.g_2;
import c.j.c.x.l_2;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import selrenix.womb.wombo.R;

/**
 * Holds one callback and the ad objects in static fields, so every instance and caller shares the
 * same state. Each new instance replaces the callback.
 */
public class AdManager {
    public static AdCallback adCallback;
    // firebase remore config
    public static g_2 remoteConfig;
    public static InterstitialAd fbInterstitialAd;
    public static m_2 admobInterstitialAd;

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
    public static j_2 nativeAd;

    public AdManager(AdCallback adCallback) {
        // Replaces any callback that has not fired yet. The callback is cleared after it fires
        // once, so it must be set again before each interstitial.
        AdManager.adCallback = adCallback;
    }

    /**
     * Loads one native ad into bannerContainer. With no ad unit ID it only starts a config fetch
     * and shows nothing this call. A later call uses the ID once the fetch has succeeded.
     */
    public static void loadNativeAd(final Context context, final LinearLayout bannerContainer) {
        if (nativeAdId != null && !nativeAdId.equals("")) {
            String adUnitId = nativeAdId;
            b.u.t.a((Object) context, (Object) "context cannot be null");
            qk2 clientFactory = cl2.j.b;
            db adapterCreator = new db();
            d_2 adLoader = null;
            nl2 adLoaderBuilder = (nl2) new xk2(clientFactory, context, adUnitId, adapterCreator).a(context, false);

            // Runs for every loaded ad. The previous ad is handed off before the field is
            // replaced, so nativeAd always holds only the latest one.
            j_2.a_2 nativeAdLoadedListener = ad -> {
                if (nativeAd != null) {
                    nativeAd.a();
                }
                nativeAd = ad;

                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_nativebackview, null);
                adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(ad.e());

                // Optional assets with no value are hidden with INVISIBLE, which keeps their
                // layout space so the card does not shift.
                if (ad.c() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(ad.c());
                }

                if (ad.d() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(ad.d());
                }

                // The icon uses GONE instead, which removes its space when the ad has no icon.
                if (((u4) ad).c_4 == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(((u4) ad).c_4.b);
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (ad.f() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(ad.f());
                }

                if (ad.h() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(ad.h());
                }

                if (ad.g() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(ad.g().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (ad.b() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(ad.b());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Assign native ad object to the native view.
                adView.setNativeAd(ad);

                c.j.b.c.a.s videoController = ad.i();
                if (videoController.a()) {
                    videoController.a(new VideoLifecycleListener());
                }

                // Clearing first keeps at most one ad view in the container when this is called
                // again.
                bannerContainer.removeAllViews();
                bannerContainer.addView(adView);
            };
            // A failure to register a listener is only logged, and the builder carries on without
            // it.
            try {
                adLoaderBuilder.a(new e5(nativeAdLoadedListener));
            } catch (RemoteException e) {
                c.j.b.c.c.q.g_2.d("Failed to add google native ad listener", e);
            }

            c.j.b.c.a.t.a_2 videoOptionsBuilder = new c.j.b.c.a.t.a_2();
            videoOptionsBuilder.a = false;
            c.j.b.c.a.t videoOptions = videoOptionsBuilder.a();
            c_2.a_2 nativeAdOptionsBuilder = new c_2.a_2();
            nativeAdOptionsBuilder.e = videoOptions;
            c_2 nativeAdOptions = nativeAdOptionsBuilder.a();
            try {
                adLoaderBuilder.a(new k2(nativeAdOptions));
            } catch (RemoteException e) {
                c.j.b.c.c.q.g_2.d("Failed to specify native ad options", e);
            }

            // Load errors are only logged here. No retry and no fallback happens.
            c.j.b.c.a.c_2 adListener = new c.j.b.c.a.c_2() {
                @Override
                public void a(int errorCode) {
                    Log.d("EditMagicalAds", "AdmobNative-code" + errorCode);
                }
            };
            try {
                adLoaderBuilder.a(new xj2(adListener));
            } catch (RemoteException e) {
                c.j.b.c.c.q.g_2.d("Failed to set AdListener.", e);
            }

            try {
                adLoader = new d_2(context, adLoaderBuilder.a1());
            } catch (RemoteException e) {
                c.j.b.c.c.q.g_2.c("Failed to build AdLoader.", e);
            }

            adLoader.a(new e_2.a_2().a());
        } else {
            initRemoteConfig();
        }
    }

    /**
     * Fetches the remote config asynchronously. The ID fields change only when the fetch succeeds.
     * On failure they keep their earlier values, which may still be null.
     */
    public static void initRemoteConfig() {
        remoteConfig = g_2.b();
        l_2.b_2 settingsBuilder = new l_2.b_2();
        settingsBuilder.a(0L);
        l_2 configSettings = new l_2(settingsBuilder, null);
        c.j.b.c.c.q.g_2.a(remoteConfig.b, new c.j.c.x.f_2(remoteConfig, configSettings));
        remoteConfig.a(0L);
        i_2<Boolean> fetchTask = remoteConfig.a();
        // Reads every ad unit ID in one pass, so all IDs come from the same fetched config.
        c.j.b.c.j.d_2<Boolean> completeListener = task -> {
            if (task.d()) {
                boolean updated = task.b();
                appOpenAdId = remoteConfig.a(KEY_ADMOB_APP_OPEN);
                appOpenNewAdId = remoteConfig.a(KEY_ADMOB_APP_OPEN_NEW);
                interstitialAdId = remoteConfig.a(KEY_ADMOB_INTERSTITIAL);
                nativeAdvanceAdId = remoteConfig.a(KEY_ADMOB_NATIVE_ADVANCE);
                adaptiveBannerAdId = remoteConfig.a(KEY_ADMOB_ADAPTIVE_BANNER);
                rewardedVideoAdId = remoteConfig.a(KEY_ADMOB_REWARDED_VIDEO);
                String rewardedInterstitialAdId = remoteConfig.a(KEY_ADMOB_REWARDED_INTERSTITIAL);
                nativeAdId = remoteConfig.a(KEY_ADMOB_NATIVE);
                // fb
                fbInterstitialAdId = remoteConfig.a(KEY_FB_INTERSTITIAL);
                fbNativeBannerAdId = remoteConfig.a(KEY_FB_NATIVE_BANNER);
                fbNativeAdId = remoteConfig.a(KEY_FB_NATIVE);
            } else {
                Log.d("FirebaseRemoteConfigLog", "Fetch Failed");
            }
        };
        ((c.j.b.c.j.f0<Boolean>) fetchTask).a(k_2.a, completeListener);
    }

    /**
     * Uses Facebook when its ID is known. Otherwise it starts a config fetch and falls back to
     * AdMob for this call.
     */
    public static void loadFacebookInterstitial(Activity activity) {
        if (fbInterstitialAdId == null || fbInterstitialAdId.equals("")) {
            initRemoteConfig();
            loadAdmobInterstitial(activity);
            return;
        }

        // The previous ad is destroyed before it is replaced, so at most one Facebook interstitial
        // is held.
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
                // The callback fires at most once per ad. It is cleared even when it was already
                // null.
                if (adCallback != null) {
                    adCallback.onInterstitialClosed();
                }

                adCallback = null;
                // new Handler() binds to the calling thread's Looper, so this must run on a Looper
                // thread such as the main thread. After 15000 ms (15 s) a fresh ad is requested
                // unless one is already loaded.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd = new InterstitialAd(activity, fbInterstitialAdId);
                            fbInterstitialAd.loadAd();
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
     * With no AdMob ID it only starts a config fetch and returns. Nothing is loaded until a later
     * call.
     */
    public static void loadAdmobInterstitial(Context context) {
        if (interstitialAdId == null || interstitialAdId.equals("")) {
            initRemoteConfig();
            return;
        }

        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        admobInterstitialAd = new m_2(context);
        admobInterstitialAd.a(interstitialAdId);
        e_2 adRequest = new e_2.a_2().a();

        admobInterstitialAd.a(adRequest);

        admobInterstitialAd.a(new c.j.b.c.a.c_2() {
            @Override
            public void a() {
                // Schedules a reload 15 s later, skipped if an ad is already loaded. It then
                // releases the waiting caller once.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!admobInterstitialAd.a()) {
                            e_2 adRequest1 = new e_2.a_2().a();
                            admobInterstitialAd.a(adRequest1);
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
            public void a(int i) {
                Log.d("FirebaseRemoteConfigLog", "onAdFailedToLoad---" + i);
                Log.d("InterAds", "onAdFailedToLoad---" + i);
                // A failed load still calls onInterstitialClosed, so a caller waiting on the ad is
                // not left blocked.
                if (adCallback != null) {
                    adCallback.onInterstitialClosed();
                }

                adCallback = null;
            }

            @Override
            public void d() {
                Log.d("InterAds", "Admob load");
                Log.d("FirebaseRemoteConfigLog", "Admob load");
            }

            @Override
            public void c() {
            }

            @Override
            public void e() {
            }
        });
    }

    /**
     * Facebook takes priority over AdMob. If neither is loaded, nothing is shown and no callback
     * fires.
     */
    public static void showInterstitial() {
        String showAdName = "Both not loaded";
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            showAdName = "Facebook show";
            // fbInterstitialAd is read when the runnable runs, 2000 ms later, not when it is
            // posted. An ad replaced in that window is the one shown.
            final Runnable showFbInterRunnable = new Runnable() {
                public void run() {

                    fbInterstitialAd.show();
                }
            };
            final Handler handler = new Handler();
            handler.postDelayed(showFbInterRunnable, 2000);
        } else if (admobInterstitialAd != null && admobInterstitialAd.a()) {
            showAdName = "Admob show";
            admobInterstitialAd.b();
        }
        Log.d("InterAds", showAdName);
    }


    public interface AdCallback {
        void onInterstitialClosed();
    }
}
