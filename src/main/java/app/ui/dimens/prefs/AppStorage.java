package app.ui.dimens.prefs;

import android.content.Context;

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
}
