/*
 * Runs the app's main screen: a five-tab pager under a tab bar, with a side drawer, banner and
 * interstitial ads, and an exit dialog. onCreate stores display sizes in static fields, hands a
 * URL from the native library to FfmpegConfig, asks for storage permission, writes two watermark
 * PNGs into the private zip directory when they are absent, and attaches the pager to the tab bar.
 * Pressing back first closes an open drawer; otherwise it sets exitRequested and shows an
 * interstitial, and onInterstitialClosed then opens the exit dialog. The exit dialog loads a
 * native ad and offers either cancel or finishAffinity. onResume rebuilds the media ad manager and
 * reloads the banner on every return to this screen.
 */
package selrenix.womb.wombo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.AppUtils;
import app.callback.SelectSongsFragment;
import app.media.AdManager;
import app.media.ErrorBadgeDrawable;
import app.media.FacebookNativeAdListener;
import app.media.MagiTabFragment;
import app.media.ffmpeg.FfmpegConfig;
import app.songs.ui.HomeFragment;
import app.ui.dimens.util.AppStorage;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.video.magiFaceUtils.magiVELRANORSecondFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import talvano.magimagicactivity.magiMagicMainFragment;
import talvano.magimagicactivity.magiMagicMoreAppActivity;
import talvano.magimagicactivity.magiMagicMyCreationActivity;

/**
 * Two different AdManager classes are used below: the imported app.media.AdManager and the fully
 * qualified app.AdManager, and each has its own static state.
 */
public class magiDrawerActivity extends BaseActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, AdManager.AdCallback {

    static {
        // Runs once when the class loads, before any instance exists, so the three static native
        // methods below can be resolved from this library.
        System.loadLibrary("native-lib");
    }

    /**
     * Static, so the value outlives this activity instance. onBackPressed sets it,
     * onInterstitialClosed reads it to decide whether to open the exit dialog, and the Cancel,
     * back-cancel and Exit paths clear it.
     */
    public static boolean exitRequested = false;
    /**
     * Set in onCreate from the display's real metrics; screenHeight is then overwritten with the
     * app-usable height from getSize.
     */
    public static int screenWidth;
    public static int screenHeight;

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public Activity activity;
    public LinearLayout bannerLayout;
    public Dialog exitDialog;


    /**
     * Refreshed from AppStorage on every onResume.
     */
    public static int storedStatus = 0;

    /**
     * Implemented in native-lib; onCreate stores its result in FfmpegConfig.ffmpegUrl.
     */
    public native static String GetFFmpegUrl();

    public native static String MVGetCategoryUrl();
    public native static String MVSubGetCategoryUrl();

    public ImageView giftImage;


    @Override
    public void onClick(View view) {
        // Every click, handled or not, plays the bounce animation first.
        AppUtils.startBounceAnimation(activity, view);
        switch (view.getId()) {

            case R.id.llRate:
                // Opens the store app's page for this package; when no activity can handle the
                // market scheme, the catch below opens the web page instead.
                final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (final ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                // Rate and Share return here, so the drawer stays open behind the launched screen.
                return;

            case R.id.llShare:

                // Any failure to start the chooser is only logged.
                try {
                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMessage = "Hey check out my app at: " + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sendIntent, "Share Using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;

            // My creations, More apps and Home break out of the switch so the drawer is closed
            // after the click; Home does nothing else.
            case R.id.llMyCreation:
                Intent intent = new Intent(this, magiMagicMyCreationActivity.class);
                startActivity(intent);
                break;

            case R.id.llMoreApp:
                Intent intent1 = new Intent(this, magiMagicMoreAppActivity.class);
                startActivity(intent1);
                break;

            case R.id.llHomeDraw:
                break;

            // Views with other ids return without closing the drawer.
            default:
                return;

        }
        drawerLayout.closeDrawer(Gravity.START);
    }


    /**
     * Checked by requestStoragePermissions; it holds a single entry, so onRequestPermissionsResult
     * checks only the first result.
     */
    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magiactivity_drawer);


        // Every step below shares one catch, so an exception at any step logs and skips all later
        // setup, including the pager and tab bar.
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            // getRealMetrics reports the full display, while getSize reports the area available to
            // the app and can be smaller, so screenHeight ends up as the usable height.
            display.getRealMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;

            Log.d("FirebaseRemoteConfigLog", "oncreate drawer");
            // Shows the interstitial once when the splash screen asks for it, and clears the flag
            // so a later recreation of this activity does not show it again.
            if (magiSplashActivity.shouldOpenMain) {
                AdManager.showInterstitial();
                magiSplashActivity.shouldOpenMain = false;
                Log.d("FirebaseRemoteConfigLog", " show ads inter onCreate call drawaer ");

            }

            bannerLayout = findViewById(R.id.magillBanner);
            // Calls into native-lib, which the static initializer loaded.
            FfmpegConfig.ffmpegUrl = GetFFmpegUrl();
            // Must be set before requestStoragePermissions, which passes this field to
            // checkSelfPermission.
            activity = this;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            // AppStorage keeps its own copy of the sizes, taken from getMetrics rather than the
            // real metrics used above.
            AppStorage.screenWidth = width;
            AppStorage.screenHeight = displayMetrics.heightPixels;
            int height = ((AppStorage.screenHeight / 2) - (width / 2)) / 2;

            viewPager = findViewById(R.id.viewpager);

            giftImage = findViewById(R.id.imgGift);
            ImageView drawerButton = findViewById(R.id.imgDrawer);
            drawerLayout = findViewById(R.id.drawer_layoutD);
            navigationView = findViewById(R.id.nav_viewD);
            // The drawer's entries (rate, share, My creations, More apps, home) are handled in onClick.
            for (int id : new int[]{R.id.llRate, R.id.llShare, R.id.llMyCreation, R.id.llMoreApp, R.id.llHomeDraw}) {
                findViewById(id).setOnClickListener(this);
            }


            // No toolbar is passed; the drawer is opened and closed by the imgDrawer button below
            // rather than by the toggle.
            drawerToggle = new ActionBarDrawerToggle(this,
                    drawerLayout,  /* DrawerLayout object */
                    null,
                    R.string.navigation_drawer_open,  /* "open drawer" description */
                    R.string.navigation_drawer_close  /* "close drawer" description */
            );
            drawerToggle.setDrawerArrowDrawable(new ErrorBadgeDrawable(this));
            // Toggles the start drawer so that one button both opens and closes it.
            drawerButton.setOnClickListener(view -> {

                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            });
            requestStoragePermissions();

            // Creates the video directory and any missing parents if it does not exist yet.
            File file = new File(AppUtils.videoDir.getAbsolutePath().toString());
            if (!file.exists()) {
                file.mkdirs();
            }

            // Each watermark file is written only when absent, so later launches reuse the stored
            // PNGs. Both save methods throw a RuntimeException on a write failure, which the outer
            // catch logs before the pager is set up.
            if (!new File(getZipDirectory(this) + getString(R.string.watermark_image)).exists())
                saveWatermark();

            if (!new File(getZipDirectory(this) + getString(R.string.watermark_images)).exists())
                saveWatermarks();

            app.AdManager.loadFbInterstitial(this);
            app.AdManager.loadAdmobInterstitial(this);
            // With this behavior only the visible tab's fragment reaches the resumed state; the
            // others stay started.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            // Keeps up to three pages on each side alive. With five tabs, from tab 0 pages 0 to 3
            // are kept and page 4 may be destroyed; from tab 2 all five stay.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(pagerAdapter);
            TabLayout tabLayout = findViewById(R.id.viewpagertab);
            tabLayout.setupWithViewPager(viewPager);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showExitDialog() {

        // A new Dialog is built on every call and replaces the one held in exitDialog.
        exitDialog = new Dialog(this);
        View v = getLayoutInflater().inflate(R.layout.magic_dialog_exit, null);
        exitDialog.setContentView(v);
        TextView txtCancel = v.findViewById(R.id.txtCancel);
        TextView txtExit = v.findViewById(R.id.txtExit);
        LinearLayout nativeBanner = v.findViewById(R.id.nativebanner);
        // Uses the Facebook native ad when its id is non-null and non-empty; otherwise it
        // refreshes the remote config and lets AdManager load a native ad into the same container.
        if (AdManager.fbNativeAdId != null && !AdManager.fbNativeAdId.equals("")) {
            NativeAd nativeAd = new NativeAd(this, AdManager.fbNativeAdId);
            NativeAdListener listener = new FacebookNativeAdListener(this, nativeBanner, nativeAd);
            nativeAd.setAdListener(listener);
            nativeAd.loadAd();
        } else {

            AdManager.initRemoteConfig();
            AdManager.loadNativeAd(this, nativeBanner);
        }
        // Transparent, full-screen and undimmed, so the layout draws its own backdrop over the
        // whole screen.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Android P and newer let the window draw into the display cutout area on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            exitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            exitDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


        try {
            // Hides the navigation bar in sticky immersive mode; a failure here is only logged and
            // the dialog is still shown.
            exitDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog was created a few lines above, so this check only guards against showing it
        // twice.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
        // Cancel clears the pending exit so that a later interstitial close does not reopen the
        // dialog.
        txtCancel.setOnClickListener(view -> {
            exitRequested = false;
            if (exitDialog != null) {
                exitDialog.dismiss();
            }
        });
        // Back dismisses the dialog as Cancel does, so the exit is no longer pending.
        exitDialog.setOnCancelListener(dialog -> exitRequested = false);
        txtExit.setOnClickListener(view -> {
            // finishAffinity closes every activity of this task below this one too, not just the
            // drawer. The static flag is cleared first, so a later launch in this process does
            // not open this dialog when its first interstitial closes.
            exitRequested = false;
            finishAffinity();
        });

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Closes the drawer and returns true so the tapped item is marked as selected; a failure
        // to close is only logged.
        try {
            drawerLayout.closeDrawer(Gravity.START);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onInterstitialClosed() {
        // Also fires for interstitials shown on other paths, such as the one shown in onCreate, so
        // the dialog opens only when a back press set exitRequested.
        Log.d("FirebaseRemoteConfigLog", " exit dialog onAdWorkCompleted");
        if (exitRequested)
            showExitDialog();
    }

    /**
     * Inner class, so each instance holds a reference to this activity.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        // Item position: unchanged
        @Override
        public int getItemPosition(Object object) {
            return POSITION_UNCHANGED;
        }

        // Page title
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles here and fragments in getItem must stay in the same order for positions 0 to 4. Any
            // other position yields null.
            if (position == 0) {
                return "Vib";
            } else if (position == 1) {

                return "Magical";
            } else if (position == 2) {

                return "Lyrical";
            } else if (position == 3) {

                return "Magi";
            } else if (position == 4) {

                return "Face";
            } else {
                return null;
            }

        }

        // Page fragment
        @Override
        public Fragment getItem(int position) {

            // Each call creates a new fragment; FragmentPagerAdapter calls this only when no
            // fragment for that position is held by the FragmentManager yet.
            if (position == 0) {
                return new HomeFragment();
            } else if (position == 1) {
                return new magiMagicMainFragment();

            } else if (position == 2) {
                return new SelectSongsFragment();

            } else if (position == 3) {
                return new MagiTabFragment();
            } else if (position == 4) {
                return new magiVELRANORSecondFragment();

            } else {
                // getCount limits positions to 0 to 4, so this branch is not reached by the pager.
                return null;
            }

        }

        // Page count
        @Override
        public int getCount() {
            // Must match the number of branches in getItem and getPageTitle.
            return 5;
        }
    }


    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first, and no exit is started.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        try {
            // Set before any ad is shown so that onInterstitialClosed sees the exit request when
            // the ad closes.
            exitRequested = true;
            // Prefers a loaded Facebook interstitial, then a loaded AdMob one; with neither ready
            // the exit dialog opens at once.
            if (AdManager.fbInterstitialAd != null && AdManager.fbInterstitialAd.isAdLoaded()) {
                Log.d("FirebaseRemoteConfigLog", "drawer show else");
                AdManager.showInterstitial();
            } else {
                Log.d("FirebaseRemoteConfigLog", "drawer null fbinter");
                if (AdManager.admobInterstitialAd != null && AdManager.admobInterstitialAd.isLoaded()) {
                    Log.d("FirebaseRemoteConfigLog", "drawer show admob else");
                    AdManager.showInterstitial();

                } else {
                    showExitDialog();
                    Log.d("FirebaseRemoteConfigLog", "drawer null admobinter");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the request code passed in requestStoragePermissions.
            case 200:
                try {
                    // The length check covers an empty result array, which is returned when the
                    // request is interrupted.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        AppStorage.onStoragePermissionGranted();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new media AdManager is created with this activity on every resume, before the banner
        // is loaded into bannerLayout.
        new AdManager(this);
        app.AdManager.loadFbBannerAd(this, bannerLayout);
        storedStatus = AppStorage.getStoredStatus(this);

    }


    /**
     * Returns true only when every listed permission is already granted; returns false when a
     * request has been started or an exception occurred, and the answer then arrives in
     * onRequestPermissionsResult.
     */
    public final boolean requestStoragePermissions() {
        try {
            ArrayList<String> allNeededPermissions = new ArrayList<>();
            for (String permission : storagePermissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    allNeededPermissions.add(permission);
                }
            }

            if (!allNeededPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, allNeededPermissions.toArray(new String[allNeededPermissions.size()]), 200);
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void saveWatermark() {

        // Decodes the drawable resource and scales it to 170 by 170 pixels, without filtering,
        // before saving it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
        int width = 170;
        int height = 170;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // getZipDirectory ends with a separator, so the file name from the string resource is
        // appended directly.
        File file = new File(getZipDirectory(this) + getString(R.string.watermark_image));
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless; the quality value of 100 has no effect for this format.
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public void saveWatermarks() {

        // Unlike saveWatermark, the bitmap is saved at its decoded size.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermarks);
        File file = new File(getZipDirectory(this) + getString(R.string.watermark_images));
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            // Wraps the failure so the caller sees it; in onCreate the outer catch logs it.
            throw new RuntimeException(e);
        }

    }

    public final String getZipDirectory(Context context) {
        // Builds the path as the app's private files directory, a separator, then the
        // zip_directory string resource.
        File zipDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + context.getResources().getString(R.string.zip_directory));
        // Creates the directory and any missing parents on first use, so callers can write into it
        // at once.
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }
        // The trailing separator lets callers append a file name: a files directory D and a
        // resource value Z give D/Z/.
        return zipDir.getAbsolutePath() + File.separator;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only logs after the default state saving; no extra state of this activity is written to
        // the bundle.
        Log.d("Tag", "onSaveInstanceState Called");
    }

}
