/*
 * Reads preferences from the SharedPreferences file named after the app's package.
 */
package app.ui.dimens.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences that screens read.
 */
public final class AppStorage {
    private AppStorage() {
    }

    /** The stored layout mode of the song lists, 0 until one is stored. */
    public static int getLayoutMode(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("layout_mode", 0);
    }

    /** True the first time a tutorial is asked for under key, false from then on. */
    public static boolean shouldShowTutorial(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (prefs.getBoolean("tutorial_" + key, false)) {
            return false;
        }
        // Reading and marking happen in one call: key "intro" is stored as "tutorial_intro". apply
        // updates the in-memory value at once, so a second call in the same run already returns
        // false.
        prefs.edit().putBoolean("tutorial_" + key, true).apply();
        return true;
    }
}
