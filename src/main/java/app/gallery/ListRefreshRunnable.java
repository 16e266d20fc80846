/*
 * On the UI thread, redraws every VideoListAdapter row, reached through the scan, confirm and
 * delete listener chain.
 */
package app.gallery;

public class ListRefreshRunnable implements Runnable {
    public final  ListMediaScanListener  scanListener;

    public ListRefreshRunnable(ListMediaScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void run() {
        scanListener.confirm.listener.adapter.notifyDataSetChanged();
    }
}
