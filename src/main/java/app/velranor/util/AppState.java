/*
 * Static fields shared across screens. They hold a loaded flag, the selected bitmap and several
 * path strings, with no synchronization.
 */
package app.velranor.util;

import android.graphics.Bitmap;

public final class AppState {
    public static boolean isLoaded;
    public static Bitmap selectedBitmap;
    public static String sourcePath;
    public static String folderName;
    public static String outputPath;
    public static String musicPath;
    public static String stylePath;
}
