/*
 * Redraws every VideoGalleryAdapter row on the UI thread, reaching the adapter through the scan,
 * confirm and delete listeners.
 */
package app.gallery;

public class GalleryRefreshRunnable implements Runnable {
    public final  GalleryMediaScanListener  scanListener;

    public GalleryRefreshRunnable(GalleryMediaScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void run() {
        scanListener.confirm.listener.adapter.notifyDataSetChanged();
    }
}
