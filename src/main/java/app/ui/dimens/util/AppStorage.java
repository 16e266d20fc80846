/*
 * Gathers unrelated static helpers: screen transitions, the stored language, a shared player,
 * screen size, the lyrical work folders, bitmap loading, rotation and blurring, ffmpeg arguments
 * for an image-sequence video, and the gallery reload after storage permission. The bitmap helpers
 * can be chained: loadBitmap decodes at a reduced size, rotateBitmap turns the result upright, and
 * blur softens it.
 */
package app.ui.dimens.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

import app.AppUtils;
import selrenix.womb.wombo.R;
import talvano.magiMagicMyApplication;

/**
 * The app's shared static helpers and state: one class for all their callers.
 */
public final class AppStorage {
    private AppStorage() {
    }

    /** Slides the screen just started in from the right, as the screens do after startActivity. */
    public static void afterLaunch(Activity activity) {
        // Has to run right after startActivity, since it replaces the animation of the transition
        // that was just started.
        activity.overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
    }

    /** The song language chosen on the language screen (stored there), 0 until one is chosen. */
    public static int getStoredStatus(Context context) {
        // The prefs file is LanguageLMagic and the key is the setlanguage string resource, so
        // changing that resource changes the key.
        return context.getSharedPreferences("LanguageLMagic", Context.MODE_PRIVATE).getInt(context.getString(R.string.setlanguage), 0);
    }

    /** The player of the device song list's previews: one song plays at a time, app-wide. */
    public static MediaPlayer songPlayer;
    /** Screen size in pixels, set by the drawer when it starts. */
    public static int screenWidth;
    public static int screenHeight;
    /** The lyrical video's photos, each made into a 720x1280 frame (0.jpg, 1.jpg, ...). */
    public static String outputDir = new File(AppUtils.tempDir, "lyrical").getAbsolutePath();
    /** The frames that the lyrical render reads, Image-1.jpg on, and nothing else. */
    public static String framesDir = new File(AppUtils.tempDir, "lyrical_frames").getAbsolutePath();

    static {
        // Only outputDir is created when the class loads.
        new File(outputDir).mkdirs();
    }

    /** Decodes the image at path, sampled down by powers of two while its longer side stays at least maxSize. */
    public static Bitmap loadBitmap(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Worked: a 4000x3000 image with maxSize 1000 doubles the sample to 2 (4000/2 = 2000 ≥
        // 1000) and then to 4 (4000/4 = 1000 ≥ 1000). It stops before 8 (500), so the image
        // decodes to 1000x750. A maxSize of 0 or less, or an image already below maxSize, keeps
        // the sample at 1.
        while (maxSize > 0 && longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap turned upright by the EXIF orientation of the file at path (it as it is without one, null for null). */
    public static Bitmap rotateBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // A missing tag reads as normal and an IOException keeps degrees at 0; mirrored
            // orientations also map to 0, so they are not undone.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            // With no rotation the input bitmap itself is returned, not a copy.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // Rotating by 90 or 270 swaps width and height; filter true smooths the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A box blur of source over radius pixels, three passes each way: a mutable bitmap of the
     * source's size, source itself when reuse is set and source is mutable.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean reuse, Context context) {
        // With reuse on a mutable source, the caller's bitmap is blurred in place; otherwise a
        // mutable ARGB_8888 copy is made and the source is left unchanged.
        Bitmap out = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        // One scratch buffer long enough for either a row or a column, shared by every boxBlur
        // call.
        int[] line = new int[Math.max(w, h)];
        // Each pass blurs every row and then every column, working on the values the previous step
        // left.
        for (int pass = 0; pass < 3; pass++) {
            for (int y = 0; y < h; y++) {
                boxBlur(pixels, y * w, 1, w, radius, line);
            }
            for (int x = 0; x < w; x++) {
                // A column starts at x and advances by w to reach the same x in the next row.
                boxBlur(pixels, x, w, h, radius, line);
            }
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each of n pixels (start, start + step, ...) with its neighbours within radius, edges repeated. */
    private static void boxBlur(int[] pixels, int start, int step, int n, int radius, int[] line) {
        for (int i = 0; i < n; i++) {
            // Copied first because the loop below writes results back into pixels while the window
            // still needs the original neighbours.
            line[i] = pixels[start + i * step];
        }
        int a = 0, r = 0, g = 0, b = 0;
        // Seeds the window for pixel 0 with 2*radius+1 samples; the clamped indices let the first
        // pixel stand in for those before the edge.
        for (int i = -radius; i <= radius; i++) {
            int p = line[Math.min(Math.max(i, 0), n - 1)];
            // Alpha uses an unsigned shift so an opaque alpha adds 255, not -1.
            a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
        }
        int size = 2 * radius + 1;
        for (int i = 0; i < n; i++) {
            pixels[start + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
            int in = line[Math.min(i + radius + 1, n - 1)];
            int outP = line[Math.max(i - radius, 0)];
            a += (in >>> 24) - (outP >>> 24);
            r += ((in >> 16) & 0xff) - ((outP >> 16) & 0xff);
            g += ((in >> 8) & 0xff) - ((outP >> 8) & 0xff);
            b += (in & 0xff) - (outP & 0xff);
        }
    }

    /**
     * The ffmpeg arguments that make an mp4 of the numbered images at fps frames a second, with the song: the video
     * ends with its frames, the song cut there or followed by silence.
     */
    public static String[] imagesToVideo(String fps, String images, String audioPath, String outputPath) {
        // -y overwrites outputPath, and images is an ffmpeg input pattern for the numbered files;
        // yuv420p keeps the H.264 output playable on common players. apad adds endless silence
        // after the song and -shortest stops at the shorter stream, which is therefore always the
        // video. Worked: 10 frames at fps 2 make 5 s, so a 3 s song gets 2 s of silence and a 60 s
        // song is cut at 5 s.
        return new String[]{"-y", "-framerate", fps, "-i", images, "-i", audioPath, "-c:v", "libx264", "-preset", "ultrafast",
                "-pix_fmt", "yuv420p", "-c:a", "aac", "-af", "apad", "-shortest", outputPath};
    }

    /** Storage was allowed in the drawer: index the device's photos, as the app does at start when it may. */
    public static void onStoragePermissionGranted() {
        // Hands off to the application object's loadGalleryImages.
        magiMagicMyApplication.instance.loadGalleryImages();
    }
}
