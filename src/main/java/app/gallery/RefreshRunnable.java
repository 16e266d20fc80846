/*
 * Redraws every VideoAdapter row on the UI thread; it reaches the adapter through the scan,
 * confirm and delete listeners.
 */
package app.gallery;

public class RefreshRunnable implements Runnable {
    public final  MediaScanListener  scanListener;

    public RefreshRunnable(MediaScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void run() {
        scanListener.confirm.listener.adapter.notifyDataSetChanged();
    }
}
