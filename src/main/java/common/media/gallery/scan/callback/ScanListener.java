/*
 * Provides one shared, stateless completion listener for MediaScannerConnection scans. It only
 * logs the scanned path and the content Uri the scanner returns, which is null when the scan
 * failed; the private constructor blocks instances.
 */
package common.media.gallery.scan.callback;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * The media-scan listener that screens hand to the scanner for a file they wrote: it logs the
 * file's new entry.
 */
public final class ScanListener {
    public static final MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
        @Override
        public void onScanCompleted(String path, Uri uri) {
            Log.v("MediaScanWork", "file " + path + " was scanned: " + uri);
        }
    };

    private ScanListener() {
    }
}
