/*
 * Splash screen that gets ad unit ids from Firebase Remote Config, loads and shows an app-open ad,
 * then starts magiDrawerActivity. onCreate starts a fetch, arms a 10-second fallback on
 * secondHandler and posts RemoteConfigFetcher after 1 s. That fetcher's listener cancels the
 * fallback, calls loadAd and arms a 6-second timeout on thirdHandler. A loaded ad cancels the
 * pending timers and goes to showAd; a failed load cancels them and opens the main screen after 4
 * s. The static flags below are shared with those helpers and decide which racing path still acts.
 */
package selrenix.womb.wombo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.MagicDataStore;
import app.media.AdManager;
import app.media.RemoteConfigFetchListener;

public class magiSplashActivity extends BaseActivity {

    /**
     * Holds a loaded ad until it is dismissed; while it is non-null, loadAd returns at once, and
     * showAd needs it to display anything.
     */
    public AppOpenAd appOpenAd  = null;
    /**
     * A 12-hour pattern with an AM/PM marker; the US locale keeps the marker text fixed, so parse
     * accepts what format wrote.
     */
    public SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.US);

    /**
     * Created in onCreate and used by RemoteConfigFetcher and FetchCompleteListener, so neither
     * may run before onCreate. Being static, this and the flags below keep their values across
     * instances of this activity in one process.
     */
    public static FirebaseRemoteConfig remoteConfig;
    /**
     * Set by FetchCompleteListener once new values are activated; the 10-second fallback acts only
     * while it is false.
     */
    public static boolean configFetched = false;
    /**
     * True once the flow has settled on the main screen. AdTimeoutRunnable calls showAd only while
     * it is false, and showing or dismissing an ad resets it.
     */
    public static boolean shouldOpenMain = false;

    /**
     * True from onAdShowedFullScreenContent until dismissal, so showAd will not start a second
     * show meanwhile.
     */
    public static boolean adShowing;
    /**
     * Once true, loadAd sends no request, FetchCompleteListener starts no load and showAd displays
     * nothing; each path that sets it starts or schedules the main screen itself.
     */
    public static boolean adDisabled = false;
    public static boolean adFailed = false;

    public Handler firstHandler;
    public Runnable firstRunnable;

    /**
     * Carries the 10-second config fallback and, after a load failure, the 4-second delayed start
     * of the main screen.
     */
    public Handler secondHandler;
    public Runnable secondRunnable;

    /**
     * Assigned by FetchCompleteListener for the 6-second ad timeout; null until that fetch
     * completes.
     */
    public Handler thirdHandler;
    public Runnable thirdRunnable;

    public AppOpenAd.AppOpenAdLoadCallback adLoadCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.magiactivity_menu);

        Log.d("FirebaseRemoteConfigLog", " onCreate call ");

        // Initialize Firebase Remote Config.
        FirebaseApp.initializeApp(this);

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A zero minimum fetch interval lets each fetch here and in RemoteConfigFetcher reach the
        // server instead of being served from the cache.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings remoteConfigSettings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        remoteConfig.fetch(0L);

        Task<Boolean> task = remoteConfig.fetchAndActivate();
        // The completion is delivered on the main thread to RemoteConfigFetchListener, given this
        // activity.
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new RemoteConfigFetchListener(this));

        // Opens the main screen if the remote config has not arrived in time.
        secondRunnable = () -> {
            Log.d("FirebaseRemoteConfigLog", "finish 4 second then");
            if (!configFetched) {
                Log.d("FirebaseRemoteConfigLog", "finish 4 second then true");
                shouldOpenMain = true;
                // This stops FetchCompleteListener from loading an ad if its fetch completes
                // later, and stops loadAd from sending a request.
                adDisabled = true;
                adLoadCallback = null;
                Intent mainIntent = new Intent(magiSplashActivity.this, magiDrawerActivity.class);
                magiSplashActivity.this.startActivity(mainIntent);
            }
        };


        secondHandler = new Handler();
        // Runs 10000 ms after onCreate; a loaded ad, a failed load and a successful update in
        // FetchCompleteListener each remove it.
        secondHandler.postDelayed(secondRunnable, 10000L);

        new Handler().postDelayed(new RemoteConfigFetcher(this), 1000);


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The preference defaults to true and is written false below, so the date is saved only on
        // the first launch with empty preferences.
        if (prefs.getBoolean("firstRecentMagicData",true) == true) {
            // Formatting and parsing back truncates the time to whole seconds, e.g. 10:15:30.742
            // PM is saved as 10:15:30.000 PM.
            String todaysDate = df.format(Calendar.getInstance().getTime());
            try {
                MagicDataStore.saveRecentDate(getApplicationContext(),df.parse(todaysDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstRecentMagicData", false);
            editor.apply();
        }

    }



    /** Load an ad. */
    public void loadAd() {
        // Do not load an ad if an unused one is already there.
        if (appOpenAd != null) {
            Log.d("FirebaseRemoteConfigLog", "isAdAvailable return");
            return;
        }
        // A new callback is built on each call that gets past the early return; the fallback
        // clears this field.
        adLoadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("FirebaseRemoteConfigLog", "error in loading--"+ loadAdError.getMessage());
                        // Marks the flow as finished so that AdTimeoutRunnable and any later load
                        // or show do nothing. It then cancels the pending timers before posting
                        // its own delayed start.
                        shouldOpenMain = true;
                        adFailed = true;
                        adDisabled = true;
                        if (firstHandler != null || firstRunnable != null) {
                            firstHandler.removeCallbacks(firstRunnable);
                        }

                        if (secondHandler != null || secondRunnable != null) {
                            secondHandler.removeCallbacks(secondRunnable);
                        }

                        if (thirdHandler != null || thirdRunnable != null) {
                            thirdHandler.removeCallbacks(thirdRunnable);
                        }

                        secondHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.d("FirebaseRemoteConfigLog", "onAppOpenAdFailedToLoad");
                                    Intent mainIntent = new Intent(magiSplashActivity.this, magiDrawerActivity.class);
                                    magiSplashActivity.this.startActivity(mainIntent);
                                }catch(Exception e) {
                                    e.getLocalizedMessage();
                                }
                            }
                        }, 4000L);


                    }

                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        Log.d("FirebaseRemoteConfigLog", "isAdAvailable load");
                        appOpenAd = ad;
                        // Cancelling the fallback and the 6-second timeout keeps either one from
                        // opening the main screen or calling showAd again while the ad is up.
                        if (firstHandler != null || firstRunnable != null) {
                            firstHandler.removeCallbacks(firstRunnable);
                        }

                        if (secondHandler != null || secondRunnable != null) {
                            secondHandler.removeCallbacks(secondRunnable);
                        }

                        if (thirdHandler != null || thirdRunnable != null) {
                            thirdHandler.removeCallbacks(thirdRunnable);
                        }

                        showAd();

                    }

                };
        AdRequest request = new AdRequest.Builder().build();

        // With ads disabled, e.g. after the 10-second fallback, no request is sent and the
        // callback is never invoked.
        if(!adDisabled) {
            AppOpenAd.load(this, AdManager.appOpenAdId, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, adLoadCallback);
        }
    }

    /** Shows the app open ad. */
    public void showAd() {

        // Shows only when an ad is held and none is on screen; otherwise ads are disabled and the
        // main screen opens at once. For example, if the 6-second timeout fires before the load
        // finishes, the else branch runs. A load completing later still stores its ad and calls
        // showAd, which then stops at the adDisabled check.
        if (!adShowing && appOpenAd != null) {
            Log.d("FirebaseRemoteConfigLog", "Will show ad.");
            com.google.android.gms.ads.FullScreenContentCallback fullScreenContentCallback =
                    new com.google.android.gms.ads.FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad lets loadAd request a new one; the main screen opens
                            // only after the user dismisses the ad.
                            appOpenAd = null;
                            adShowing = false;
                            shouldOpenMain = false;
                            try {
                                Log.d("FirebaseRemoteConfigLog", "onAdDismissedFullScreenContent. and intent main activity");
                                Intent mainIntent = new Intent(magiSplashActivity.this,magiDrawerActivity.class);
                                magiSplashActivity.this.startActivity(mainIntent);
                            }catch(Exception e) {
                                e.getLocalizedMessage();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("FirebaseRemoteConfigLog", "onAdShowedFullScreenContent.");
                            adShowing = true;
                            shouldOpenMain = false;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("FirebaseRemoteConfigLog", "onAdFailedToShowFullScreenContent.");
                            shouldOpenMain = true;
                            Intent mainIntent = new Intent(magiSplashActivity.this,magiDrawerActivity.class);
                            magiSplashActivity.this.startActivity(mainIntent);
                        }
                    };

            // With ads disabled, nothing is shown and no screen is started here, since the path
            // that disabled ads already started or scheduled the main screen.
            if(!adDisabled) {
                appOpenAd.show(this, fullScreenContentCallback);
            }
        } else {
            try {
                Log.d("FirebaseRemoteConfigLog", "Can not show ad.");
                adShowing = false;
                shouldOpenMain = true;
                appOpenAd = null;
                adDisabled = true;
                Log.d("FirebaseRemoteConfigLog", "not show open ads...and intent main activity");
                Intent mainIntent = new Intent(magiSplashActivity.this, magiDrawerActivity.class);
                magiSplashActivity.this.startActivity(mainIntent);
            }catch(Exception e) {
                e.getLocalizedMessage();
            }
        }
    }


    @Override
    public void onDestroy() {
        if (firstHandler != null || firstRunnable != null) {
            firstHandler.removeCallbacks(firstRunnable);
        }

        // Remove the pending timers so none of them starts magiDrawerActivity from a destroyed
        // splash. The 4 s failure delay is on secondHandler too; the 1 s fetch post is not
        // tracked here.
        if (secondHandler != null || secondRunnable != null) {
            secondHandler.removeCallbacksAndMessages(null);
        }

        if (thirdHandler != null || thirdRunnable != null) {
            // Drops the 6-second timeout so that AdTimeoutRunnable cannot call showAd after
            // destruction.
            thirdHandler.removeCallbacks(thirdRunnable);
        }

        appOpenAd = null;

        super.onDestroy();
    }

}
