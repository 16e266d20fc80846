package app.media;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.files.ViewBounds;

/**
 * Process-wide state held in static fields with no synchronization, so use it from one thread.
 */
public final class CacheState {
    public static int count;
    /** The sound of the editor's preview: the picked music, else the effect's own. */
    public static String audioPath;
    public static int index;
    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public static ArrayList<String> names = new ArrayList<>();
    public static int offset;
    /** Per photo, its place in each frame. */
    public static ArrayList<ArrayList<ViewBounds>> pendingTasks = new ArrayList<>();
    public static int progress;
    /** The editor's last preview video. */
    public static String videoPath;
    public static String label = "";
    public static int total;

    /**
     * Clears counters and lists and sets audioPath to "" instead of null; videoPath is left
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
        audioPath = "";
    }
}
