/*
 * Called by the media scanner once a list file is deleted; it posts a ListRefreshRunnable to the
 * activity's UI thread so the VideoListAdapter is redrawn there.
 */
package app.gallery;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class ListMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public  final  ListConfirmDeleteListener confirm;

    public ListMediaScanListener(ListConfirmDeleteListener confirmListener) {
        this.confirm = confirmListener;
    }

    @Override
    public void onScanCompleted(String str, Uri uri) {
        Log.d("onScanCompleted", "delete");
        confirm.listener.adapter.activity.runOnUiThread(new ListRefreshRunnable(this));
    }
}
