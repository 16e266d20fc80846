package app.ui.dimens.storage;

import java.io.File;

import app.AppUtils;

/**
 * The lyrical files: the app folder the songs are downloaded into (baseDir + "/mp3/"), the song
 * last chosen, and the folder of the lyrical videos.
 */
public final class AppStorage {
    private AppStorage() {
    }

    public static String baseDir = AppUtils.appDir.getAbsolutePath();
    /** The song last made ready in the song dialog. */
    public static String audioPath;
    public static String lyricalPath = new File(baseDir, "Lyrical").getAbsolutePath();
}
