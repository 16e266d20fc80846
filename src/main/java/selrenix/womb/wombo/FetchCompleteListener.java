/*
 * Handles the completion of the delayed remote config fetch. When new values were activated, it
 * copies the ad unit ids into AdManager's static fields and marks the config as fetched. It then
 * cancels the splash's 10-second fallback and preloads an interstitial. Unless ads are disabled,
 * it also starts the app-open ad load, with a 6-second AdTimeoutRunnable as backstop. A failed
 * fetch, or one that activated nothing, only logs and leaves ids and timers as they were.
 */
package selrenix.womb.wombo;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.media.AdManager;

public class FetchCompleteListener implements OnCompleteListener<Boolean> {

    public final RemoteConfigFetcher fetcher;

    public FetchCompleteListener(RemoteConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        String msg;
        if (task.isSuccessful()) {
            // fetchAndActivate yields true only when this call activated newly fetched values;
            // false means the active config was already current.
            boolean updated = task.getResult();
            if (updated) {
                msg = "second time update--" + updated;
                Log.d("FirebaseRemoteConfigLog", msg);
                // The ids are read from the config activated just now, so later AdManager loads
                // use these values.
                AdManager.appOpenAdId = magiSplashActivity.remoteConfig.getString("admob_app_open");
                AdManager.appOpenNewAdId = magiSplashActivity.remoteConfig.getString("admob_app_open_new");
                AdManager.interstitialAdId = magiSplashActivity.remoteConfig.getString("admob_intestitial_id");
                AdManager.nativeAdvanceAdId = magiSplashActivity.remoteConfig.getString("admob_native_advance");
                AdManager.adaptiveBannerAdId = magiSplashActivity.remoteConfig.getString("admob_adaptive_banner");
                AdManager.rewardedVideoAdId = magiSplashActivity.remoteConfig.getString("admob_rewarded_video");
                magiSplashActivity.remoteConfig.getString("admob_rewarded_id_interstitial");
                AdManager.nativeAdId = magiSplashActivity.remoteConfig.getString("admob_native");

                AdManager.fbInterstitialAdId = magiSplashActivity.remoteConfig.getString("fb_interstial");
                AdManager.fbNativeBannerAdId = magiSplashActivity.remoteConfig.getString("fb_nativebanner");
                AdManager.fbNativeAdId = magiSplashActivity.remoteConfig.getString("fb_native");

                msg = "Fetch Succeeded...";
                Log.d("FirebaseRemoteConfigLog", msg);
                msg = "call2 AD_UNIT_ID--" + AdManager.appOpenAdId;
                Log.d("FirebaseRemoteConfigLog", msg);
                msg = "call2 admob_interstial_id---" + AdManager.interstitialAdId;
                Log.d("FirebaseRemoteConfigLog", msg);
                msg = "call2 admob_adaptive_banner---" + AdManager.adaptiveBannerAdId;
                Log.d("FirebaseRemoteConfigLog", msg);
                msg = "call2 admob_native_advance--" + AdManager.nativeAdvanceAdId;
                Log.d("FirebaseRemoteConfigLog", msg);
                // The splash's 10-second fallback reads this flag. Together with removing that
                // callback below, it keeps the fallback from opening the main screen while the ad
                // loads.
                magiSplashActivity.configFetched = true;

                fetcher.activity.secondHandler.removeCallbacks(fetcher.activity.secondRunnable);

                // At most one interstitial load starts here: the Facebook one when it is absent or
                // not loaded, and only once it is loaded, the AdMob one when that is absent or not
                // loaded. Errors are printed and do not stop the app-open flow.
                try {
                    if (AdManager.fbInterstitialAd == null) {
                        Log.d("FirebaseRemoteConfigLog", "again null fbinter");
                        AdManager.loadFacebookInterstitial(fetcher.activity);
                    } else {
                        if (AdManager.fbInterstitialAd.isAdLoaded()) {
                            if (AdManager.admobInterstitialAd == null) {
                                Log.d("FirebaseRemoteConfigLog", "again null admobinter");
                                AdManager.loadAdmobInterstitial(fetcher.activity);
                            } else if (!AdManager.admobInterstitialAd.isLoaded()) {
                                Log.d("FirebaseRemoteConfigLog", "again not loaded admoninter");
                                AdManager.loadAdmobInterstitial(fetcher.activity);
                            }
                        } else {
                            Log.d("FirebaseRemoteConfigLog", "again not loaded fbinter");
                            AdManager.loadFacebookInterstitial(fetcher.activity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This is skipped when the fallback, a failed load or showAd has already disabled
                // ads. Otherwise, the 6000 ms timeout calls showAd if the flow has not settled by
                // then, and showAd opens the main screen when no ad is held.
                if (magiSplashActivity.adDisabled == false) {
                    fetcher.activity.loadAd();

                    fetcher.activity.thirdRunnable = new AdTimeoutRunnable(this);
                    fetcher.activity.thirdHandler = new Handler();
                    fetcher.activity.thirdHandler.postDelayed(fetcher.activity.thirdRunnable, 6000);
                }
                // Returning here skips the shared log below, which only serves the two
                // non-updating outcomes.
                return;
            } else {
                msg = "update time not update adsid";
            }
        } else {
            msg = "update Fetch Failed";
        }

        Log.d("FirebaseRemoteConfigLog", msg);
    }
}
