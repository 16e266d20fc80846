package app.ui.dimens.storage;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import app.files.MediaPaths;
import app.velranor.util.LikeStorage;

/**
 * Stored state of the Lyrical and Magi tabs.
 */
public final class AppStorage {
    private AppStorage() {
    }

    // The Magi tab: its folders, the screen width and the like state of each effect.

    public static void initialize() {
        MediaPaths.createMediaDirectories();
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static boolean isLiked(Context context, String link) {
        return LikeStorage.getPreferenceFlag(context, link);
    }

    public static void setLiked(Context context, String link, boolean liked) {
        LikeStorage.setPreferenceFlag(context, link, liked);
    }
}
