/*
 * Static helpers in two groups: file work and factories for views placed by pixel margins in a
 * FrameLayout. Copying an asset folder and unpacking a zip both go through one private buffered
 * copy loop, and neither closes the stream it reads from inside that loop. All the view factories
 * share params, which sets the size, the gravity and the left and top margins; createBottomLayout
 * then uses a bottom margin in place of the top one.
 */
package app.files;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.AppUtils;

/**
 * File helpers of the Magi screens, and the views they place by pixel inside a FrameLayout.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean fileExists(String path) {
        // A null path counts as absent instead of throwing.
        return path != null && new File(path).exists();
    }

    public static boolean deleteRecursively(File file) {
        return AppUtils.deleteRecursively(file);
    }

    public static void ensureDirectory(String path) {
        new File(path).mkdirs();
    }

    /** The whole file as text, or null when it can't be read. */
    public static String readFileToString(String path) {
        try {
            // Always decoded as UTF-8, whatever the device's default charset.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any read failure, a missing file included, gives null, so callers must check for it.
            return null;
        }
    }

    /** Copies the files of one assets folder into outDir. */
    public static void copyAssetsToStorage(Context context, AssetManager assets, String assetDir, String outDir) throws IOException {
        // Makes outDir and its parents first, so the FileOutputStreams below have a folder to
        // write into.
        ensureDirectory(outDir);
        for (String name : assets.list(assetDir)) {
            // try-with-resources closes both streams of each file even when the copy throws; the
            // exception then ends the loop and keeps the files already copied.
            try (InputStream in = assets.open(assetDir + "/" + name);
                 OutputStream out = new FileOutputStream(new File(outDir, name))) {
                copy(in, out);
            }
        }
    }

    /** Unpacks the zip into destDir, its folders included. */
    public static void unzipFile(String zip, String destDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A zip may list a file without listing its folder first, so the parent is made
                // before each file is written.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // The zip stream reads only to the end of the current entry, so the next
                    // getNextEntry goes on with the following one; the outer try closes the zip
                    // stream once at the end.
                    copy(in, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 only at the end of the stream, and it may fill less than the buffer, so
        // only n bytes are written each time.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    /** A FrameLayout of w x h at (x, y) from the top left of its parent. */
    public static FrameLayout createTopLayout(Context context, int x, int y, int w, int h) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(params(x, y, w, h, Gravity.TOP | Gravity.LEFT));
        return layout;
    }

    /** A FrameLayout of w x h in the centre of its parent, moved by (x, y). */
    public static FrameLayout createCenteredLayout(Context context, int x, int y, int w, int h) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(params(x, y, w, h, Gravity.CENTER));
        return layout;
    }

    public static ImageView createCenteredImageView(Context context, int x, int y, int w, int h) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(params(x, y, w, h, Gravity.CENTER));
        return view;
    }

    /**
     * Shared by every factory here; the margins count from the edges that gravity names.
     */
    private static FrameLayout.LayoutParams params(int x, int y, int w, int h, int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = gravity;
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }

    /** A FrameLayout of w x h at the bottom left of its parent, x from the left and y from the bottom. */
    public static FrameLayout createBottomLayout(Context context, int x, int y, int w, int h) {
        FrameLayout layout = new FrameLayout(context);
        // The top margin is 0 here; with BOTTOM gravity, bottomMargin lifts the view y pixels
        // above the parent's bottom edge.
        FrameLayout.LayoutParams params = params(x, 0, w, h, Gravity.BOTTOM | Gravity.LEFT);
        params.bottomMargin = y;
        layout.setLayoutParams(params);
        return layout;
    }

    public static VideoView createCenteredVideoView(Context context, int x, int y, int w, int h) {
        VideoView view = new VideoView(context);
        view.setLayoutParams(params(x, y, w, h, Gravity.CENTER));
        return view;
    }

    /** The file behind a picked item: the path of a file uri, else the MediaStore's _data of it (null if none). */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file uri already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other uris are queried for the _data column; a null cursor or no rows gives null, and
        // the cursor is closed either way.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The time now, down to the millisecond, to keep file names apart. */
    public static String getTimestampString() {
        // Locale.US keeps the digits ASCII on every device; a time of 14:05:09.042 ends the string
        // with _140509_042.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
