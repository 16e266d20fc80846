package app.media;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.files.ViewBounds;

/**
 * Process-wide state held in static fields with no synchronization, so use it from one thread.
 */
public final class CacheState {
    public static int frameCount;
    /** The sound of the editor's preview: the picked music, else the effect's own. */
    public static String audioPath;
    public static int duration;
    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public static ArrayList<String> photoPaths = new ArrayList<>();
    public static int width;
    /** Per photo, its place in each frame. */
    public static ArrayList<ArrayList<ViewBounds>> photoPlaces = new ArrayList<>();
    public static int photoCount;
    /** The editor's last preview video. */
    public static String videoPath;
    public static String label = "";
    public static int height;

    /**
     * Clears counters and lists and sets audioPath to "" instead of null; videoPath is left
     * untouched.
     */
    public static final void reset() {
        frameCount = 0;
        width = 0;
        height = 0;
        duration = 0;
        photoCount = 0;
        photoPlaces.clear();
        bitmaps.clear();
        photoPaths.clear();
        label = "";
        audioPath = "";
    }
}
