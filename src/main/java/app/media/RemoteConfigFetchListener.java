/*
 * Runs when the splash screen's remote-config fetch completes. On success it copies the ad unit
 * IDs from remote config into AdManager's static fields, marks the config as fetched, cancels the
 * splash's pending secondRunnable and starts loading both interstitials. Unless ads are disabled,
 * it also loads the splash ad and schedules showAd six seconds later; the show is skipped if
 * shouldOpenMain has been set by then. A failed fetch is only logged, and the IDs and the pending
 * runnable stay as they were.
 */
package app.media;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import selrenix.womb.wombo.magiSplashActivity;

public class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {

    public final magiSplashActivity activity;


    public RemoteConfigFetchListener(magiSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Log.d("FirebaseRemoteConfigLog", "first time update--" + task.getResult().booleanValue());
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
            Log.d("FirebaseRemoteConfigLog", "call1 AD_UNIT_ID---" + AdManager.appOpenAdId);
            Log.d("FirebaseRemoteConfigLog", "call1 admob_interstial_id---" + AdManager.interstitialAdId);
            Log.d("FirebaseRemoteConfigLog", "call1 admob_adaptive_banner---" + AdManager.adaptiveBannerAdId);
            Log.d("FirebaseRemoteConfigLog", "call1 admob_native_advance--" + AdManager.nativeAdvanceAdId);
            Log.d("FirebaseRemoteConfigLog", "call1 admob_native-" + AdManager.nativeAdId);
            Log.d("FirebaseRemoteConfigLog", "call1 fb_native--" + AdManager.fbNativeAdId);
            // Set only after every ID above is assigned, so code on this thread that sees it true
            // finds the IDs already in place.
            magiSplashActivity.configFetched = true;
            activity.secondHandler.removeCallbacks(activity.secondRunnable);
            // Both interstitials load with the IDs just assigned, so these calls must stay after
            // the assignments.
            AdManager.loadAdmobInterstitial(activity);
            AdManager.loadFacebookInterstitial(activity);
            if (!magiSplashActivity.adDisabled) {
                activity.loadAd();
                // The runnable and its handler are stored on the activity, which lets the activity
                // cancel the delayed show through firstHandler.removeCallbacks.
                activity.firstRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!magiSplashActivity.shouldOpenMain) {
                            Log.d("FirebaseRemoteConfigLog", " finish first time 6000 sec.");
                            activity.showAd();
                        }
                    }
                };
                activity.firstHandler = new Handler();
                activity.firstHandler.postDelayed(activity.firstRunnable, 6000L);
            }
        } else {
            Log.d("FirebaseRemoteConfigLog", "Fetch Failed");
        }
    }
}
