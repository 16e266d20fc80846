/*
 * Holds static folders and state for the Lyrical and Magi tabs. Loading the class fixes baseDir
 * and lyricalPath and creates the Lyrical folder; the methods hand off to MediaPaths, LikeStorage
 * or the window manager. The other AppStorage classes in this document live in other packages and
 * hold different state, so the import decides which one a caller reaches.
 */
package app.ui.dimens.storage;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

import app.AppUtils;
import app.files.MediaPaths;
import app.velranor.util.LikeStorage;

/**
 * Stored state of the Lyrical and Magi tabs. The lyrical files: the Lyrical tab's own folder, beside
 * the Magical one (AppUtils.appDir), which the songs are downloaded into (baseDir + "/mp3/"), the
 * song last chosen, and the folder of the lyrical videos.
 */
public final class AppStorage {
    private AppStorage() {
    }

    /**
     * Computed once when the class loads; reassigning it later does not move lyricalPath, which
     * was derived from it at that time.
     */
    public static String baseDir = new File(AppUtils.externalRoot, "LyricalParticleVideo").getAbsolutePath();
    /** The song last made ready in the song dialog. */
    public static String audioPath;
    public static String lyricalPath = new File(baseDir, "Lyrical").getAbsolutePath();

    static {
        // mkdirs also makes baseDir; its result is ignored, so a failure shows only when the
        // folder is used.
        new File(lyricalPath).mkdirs();
    }

    // The Magi tab: its folders, the screen width and the like state of each effect.

    public static void initialize() {
        MediaPaths.createMediaDirectories();
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Pixel width of the default display as the window manager reports it, read fresh on each
        // call.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static boolean isLiked(Context context, String link) {
        // The like flag is keyed by the effect's link, so every screen asking about the same link
        // shares one flag.
        return LikeStorage.getPreferenceFlag(context, link);
    }

    public static void setLiked(Context context, String link, boolean liked) {
        LikeStorage.setPreferenceFlag(context, link, liked);
    }

    /**
     * An encoder that would render the lyrical video on the save screen itself. The save screen
     * renders in MagiBackgroundService (its background mode), so none is ever made and the save
     * dialog's encoder branch does not run.
     */
    public static Object encoder;

    /** Readies encoder before a render on the save screen; with no encoder there is nothing to ready. */
    public static void initEncoder() {
    }
}
