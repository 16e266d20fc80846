/*
 * Wraps MediaScannerConnection.scanFile for a single path, with the application instance as
 * context and no MIME type, so the scanner works the type out from the file.
 */
package app.media.scan;

import android.media.MediaScannerConnection;

import talvano.magiMagicMyApplication;

/**
 * Asks the media scanner, through the application, to index one file the app wrote.
 */
public final class MediaScanHelper {
    private MediaScanHelper() {
    }

    public static void scanFile(String path, MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(magiMagicMyApplication.instance, new String[]{path}, null, listener);
    }
}
