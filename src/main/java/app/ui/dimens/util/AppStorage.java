package app.ui.dimens.util;

import android.app.Activity;
import android.content.Context;

import selrenix.womb.wombo.R;
import talvano.magiMagicMyApplication;

/**
 * The app's shared static helpers and state (the class that some screens reach under an obfuscated
 * name): one class for all their callers.
 */
public final class AppStorage {
    private AppStorage() {
    }

    /** Slides the screen just started in from the right, as the screens do after startActivity. */
    public static void afterLaunch(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
    }

    /** The song language chosen on the language screen (stored there), 0 until one is chosen. */
    public static int getStoredStatus(Context context) {
        return context.getSharedPreferences("LanguageLMagic", Context.MODE_PRIVATE).getInt(context.getString(R.string.setlanguage), 0);
    }

    /** Storage was allowed in the drawer: index the device's photos, as the app does at start when it may. */
    public static void onStoragePermissionGranted() {
        magiMagicMyApplication.instance.loadGalleryImages();
    }
}
