/*
 * Must be created once with the Application before anything calls loadAd, since loads use that
 * stored Application. All state is static and shared: appOpenAd (null when none is held) and
 * isShowingAd are public for the ad's callback, and currentActivity follows the activity callbacks
 * so that onStart has a screen to show the ad over. A foreground without a held ad only starts a
 * load, so the first ad appears at a later foreground.
 */
package selrenix.womb.wombo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.media.AdManager;
import app.media.AppOpenAdCallback;

/**
 * Shows an AdMob app open ad each time the app comes to the foreground. It observes the process
 * lifecycle (ProcessLifecycleOwner); ON_START reaches onStart() through the generated
 * AppOpenManager_LifecycleAdapter. It keeps the activity on screen, since the ad is shown over it.
 * At most one ad is held; AppOpenAdCallback drops it after it closes and loads the next one.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public static AppOpenAd appOpenAd = null;
    /**
     * Only read in this class: while it is true, onStart does not show a second ad and falls
     * through to loadAd.
     */
    public static boolean isShowingAd = false;

    private static Application application;
    private static Activity currentActivity;

    public AppOpenManager(Application application) {
        AppOpenManager.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Loads an ad unless one is held. With no ad unit id yet (Remote Config not arrived) it loads nothing. */
    public static void loadAd() {
        if (appOpenAd != null) {
            return;
        }
        // Both a null id and an empty id count as missing.
        if (AdManager.appOpenAdId == null || AdManager.appOpenAdId.equals("")) {
            return;
        }
        AppOpenAd.load(application, AdManager.appOpenAdId, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // Kept until shown; onStart uses it at the next foreground.
                        appOpenAd = ad;
                    }

                    // A failed load keeps nothing, so the next onStart simply tries again.
                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });
    }

    /** Shows the held ad over the current activity, or loads one when none is held. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // All three are needed: no ad already on screen, one in hand, and an activity to show it
        // over.
        if (!isShowingAd && appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity, new AppOpenAdCallback());
        } else {
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared first so that destroying an activity other than the tracked one does not clear
        // the tracked one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
