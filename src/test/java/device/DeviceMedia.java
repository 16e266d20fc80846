/*
 * A test ContentProvider that answers MediaStore queries by walking the external storage. Images
 * and audio come from the whole storage, video from the folder a selection names, plus files the
 * app inserted rows for. Rows are built afresh on each query and numbered from 1 in listing order,
 * so ids are positions, not stored keys. Static helpers set up the rest of the media stack:
 * installing the provider, creating dated files, giving MediaPlayer and MediaMetadataRetriever
 * ffprobe durations, and pointing public folders and FileProvider at the current storage.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Plays the device's part under Robolectric: the MediaStore, whose rows are the media files on the
 * device's external storage, as a media scanner would list them.
 */
public final class DeviceMedia extends ContentProvider {
    /**
     * Matched against lower-cased file names, so IMG.JPG counts as an image.
     */
    private static final String[] IMAGES = {".jpg", ".jpeg", ".png", ".gif", ".webp"};
    private static final String[] VIDEOS = {".mp4", ".3gp", ".mkv", ".webm"};
    /** The columns of a query that names none. */
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.DATE_TAKEN};

    /** Files the app added rows for itself, by table: listed even where the scanner would not look. */
    private final List<String[]> added = new ArrayList<>();

    /** Registers this provider under the MediaStore authority. */
    public static void install() {
        // From here on, every query on the MediaStore authority reaches query below.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** Puts a file at the given path under the external storage, taken at the given time. */
    public static File put(String path, long takenMillis) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // An existing file is kept as it is; the time set next is what DATE_TAKEN reports and what
        // sorting uses.
        file.createNewFile();
        file.setLastModified(takenMillis);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each table segment adds its own kind of file, so a URI holding several of these segments
        // lists several kinds.
        List<File> files = new ArrayList<>();
        if (uri.getPathSegments().contains("images")) {
            collect(Environment.getExternalStorageDirectory(), IMAGES, files);
        }
        if (uri.getPathSegments().contains("video")) {
            // Only video honours a _data like selection, through folderNamed.
            collect(folderNamed(selection), VIDEOS, files);
        }
        // A bucket-name selection keeps only files whose parent folder has that name, taken from
        // the first selection argument. Audio files and inserted rows join after this filter, so
        // it never removes them.
        if (selection != null && selection.startsWith(MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =")) {
            files.removeIf(file -> !file.getParentFile().getName().equals(selectionArgs[0]));
        }
        if (uri.getPathSegments().contains("audio")) {
            collect(Environment.getExternalStorageDirectory(), AUDIO, files);
            // Audio queries default to the audio columns; the general default below then leaves
            // them as they are.
            projection = projection == null ? AUDIO_COLUMNS : projection;
        }
        for (String[] row : added) {
            File file = new File(row[1]);
            // A file already listed is not added twice; File equality compares paths.
            if (uri.toString().startsWith(row[0]) && !files.contains(file)) {
                files.add(file);
            }
        }
        // Only a DATE_TAKEN sort is honoured: by modification time, and reversed when the order
        // ends with DESC. Otherwise files stay in directory-listing order, which File.listFiles
        // does not promise.
        if (sortOrder != null && sortOrder.startsWith(MediaStore.Images.Media.DATE_TAKEN)) {
            Comparator<File> byTime = Comparator.comparingLong(File::lastModified);
            files.sort(sortOrder.endsWith("DESC") ? byTime.reversed() : byTime);
        }
        projection = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(projection);
        // Ids are list positions plus one, so a row's id depends on the query's filter and order.
        // For an item URI such as .../media/2 the whole list is built and only its second entry
        // kept; an id past the end gives an empty cursor.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            if (isItem(uri) && ContentUris.parseId(uri) != i + 1) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                row[c] = column(projection[c], file, i + 1);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * Maps a column name to its value for one file. Any name not listed falls to audioColumn,
     * which throws for names it does not know either.
     */
    private static Object column(String name, File file, long id) {
        switch (name) {
            case MediaStore.MediaColumns._ID:
                return id;
            case MediaStore.MediaColumns.DATA:
                return file.getAbsolutePath();
            case MediaStore.MediaColumns.DISPLAY_NAME:
                return file.getName();
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                return file.getParentFile().getName();
            case MediaStore.Images.Media.BUCKET_ID:
                // The hash of the lower-cased parent path, as text: stable for a folder, and
                // folders whose paths differ only in case share one bucket.
                return String.valueOf(file.getParent().toLowerCase(Locale.ROOT).hashCode());
            case MediaStore.Images.Media.DATE_TAKEN:
                return file.lastModified();
            default:
                return audioColumn(name, file);
        }
    }

    /**
     * Walks dir depth first, adding files whose lower-cased name ends with one of the suffixes; a
     * dir that cannot be listed adds nothing.
     */
    private static void collect(File dir, String[] suffixes, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // the scanner leaves hidden folders out
                if (!child.getName().startsWith(".")) {
                    collect(child, suffixes, out);
                }
            } else {
                for (String suffix : suffixes) {
                    if (child.getName().toLowerCase(Locale.ROOT).endsWith(suffix)) {
                        out.add(child);
                    }
                }
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return inserted(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes and updates are not modelled, and a call fails the test.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /** Lets MediaPlayer open the media files on the device, each with its real duration. */
    public static void playsMedia() {
        // Each data source is turned back into a path; a path that is no file yields no media
        // info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File file = new File(Uri.parse(key(source)).getPath());
            return file.isFile() ? new ShadowMediaPlayer.MediaInfo(durationMillis(file), 0) : null;
        });
    }

    private static String key(DataSource source) {
        try {
            // DataSource keeps its key in a private field, read here by reflection; if that field
            // cannot be found, the failure surfaces as IllegalStateException.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The duration that ffprobe reads from the file. */
    public static int durationMillis(File file) {
        try {
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", file.getPath()).start();
            // Standard error is not read and the exit status is not checked; a failure shows up as
            // output that parseDouble rejects.
            String out = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            probe.waitFor();
            // Seconds to whole milliseconds, rounded: 2.016 s becomes 2016.
            return (int) Math.round(Double.parseDouble(out) * 1000);
        } catch (IOException | InterruptedException | NumberFormatException e) {
            throw new IllegalStateException("ffprobe could not read " + file, e);
        }
    }

    /**
     * Puts the public folders (Download and the like) under the external storage, where a device has
     * them, and lets the FileProvider find its roots there: it keeps them in a static cache, which
     * would still name an earlier test's storage.
     */
    public static void publicFoldersOnExternalStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        try {
            // FileProvider's static root cache is cleared, so the next lookup builds its roots
            // from this test's storage.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the URI names one row (".../media/7", as a picker returns), not the table. */
    private static boolean isItem(Uri uri) {
        // Only an all-digit last segment counts, so .../media is a table and .../media/7 a row.
        return uri.getLastPathSegment().matches("\\d+");
    }

    private static final String[] AUDIO = {".mp3", ".m4a", ".aac", ".wav", ".ogg"};
    private static final String[] AUDIO_COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.Audio.Media.TITLE, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};

    /** The audio columns of a file: its name (without extension as the title) and its length. */
    private static Object audioColumn(String name, File file) {
        switch (name) {
            case MediaStore.MediaColumns.DISPLAY_NAME:
                return file.getName();
            case MediaStore.Audio.Media.TITLE:
                // Drops only the last extension: song.live.mp3 gives song.live, and a name with no
                // dot stays whole.
                return file.getName().replaceFirst("\\.[^.]*$", "");
            case MediaStore.Audio.Media.DURATION:
                // Runs ffprobe each time this column is read.
                return durationMillis(file);
            default:
                throw new IllegalArgumentException("no column " + name);
        }
    }

    /**
     * A row the app adds for a file it wrote: the row is the file on the storage, as the scanner
     * would list it, so its uri is the table's uri with the file's row number.
     */
    private Uri inserted(Uri uri, ContentValues values) {
        // DATA names the file the app wrote. The entry is recorded before the query below, so that
        // query lists the file even outside the scanned folders.
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        added.add(new String[]{uri.toString(), file.getAbsolutePath()});
        // The new row's id is found by listing the table and matching the path. It is therefore
        // the file's position in that unsorted listing, e.g. 3 when it is the third file found.
        try (Cursor rows = query(uri, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (rows.moveToNext()) {
                if (file.getAbsolutePath().equals(rows.getString(1))) {
                    return ContentUris.withAppendedId(uri, rows.getLong(0));
                }
            }
        }
        // Reached only if no listed row carries the file's path.
        return null;
    }

    /** Lets MediaMetadataRetriever read these files' duration, as ffprobe reads it. */
    public static void readsMedia(File... files) {
        for (File file : files) {
            // Keyed by the path string, so a retriever given the same path string reads this
            // duration.
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(durationMillis(file)));
        }
    }

    /**
     * The folder that a "_data like '%folder%'" selection names, whose files are its rows; the whole
     * storage for any other selection.
     */
    private static File folderNamed(String selection) {
        String like = MediaStore.MediaColumns.DATA + " like '%";
        if (selection != null && selection.startsWith(like)) {
            // Takes the text between the prefix and the last %' as the folder: for _data like
            // '%/storage/Movies%' this gives /storage/Movies.
            return new File(selection.substring(like.length(), selection.lastIndexOf("%'")));
        }
        // Any other selection, or none, searches the whole storage.
        return Environment.getExternalStorageDirectory();
    }
}
