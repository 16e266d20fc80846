/*
 * Handles the scan callback after a VideoAdapter file is deleted, posting a RefreshRunnable to the
 * activity's UI thread to redraw the list.
 */
package app.gallery;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public  final  ConfirmDeleteListener confirm;

    public MediaScanListener(ConfirmDeleteListener confirmListener) {
        this.confirm = confirmListener;
    }

    @Override
    public void onScanCompleted(String str, Uri uri) {
        Log.d("onScanCompleted", "delete");
        confirm.listener.adapter.activity.runOnUiThread(new RefreshRunnable(this));
    }
}
