package app.media;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Process-wide state held in static fields with no synchronization, so use it from one thread.
 */
public final class CacheState {
    public static int count;
    public static String filePath;
    public static int index;
    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public static ArrayList<String> names = new ArrayList<>();
    public static int offset;
    public static ArrayList<Object> pendingTasks = new ArrayList<>();
    public static int progress;
    public static String tempPath;
    public static String label = "";
    public static int total;

    /**
     * Clears counters and lists and sets filePath to "" instead of null; tempPath is left
     * untouched.
     */
    public static final void reset() {
        count = 0;
        offset = 0;
        total = 0;
        index = 0;
        progress = 0;
        pendingTasks.clear();
        bitmaps.clear();
        names.clear();
        label = "";
        filePath = "";
    }
}
