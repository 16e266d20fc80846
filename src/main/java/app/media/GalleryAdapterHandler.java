/*
 * Main-thread message handler for the album list of the gallery screen, keyed on msg.what. 1001
 * restarts the album loader thread, 2001 shows the progress bar and hides the list, 2002 binds or
 * refreshes the list adapter once data is ready, and 2005 hides the progress bar.
 */
package app.media;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.media.core.gallery.adapter.GalleryListAdapter;

import selrenix.womb.wombo.magiGalleryActivity;

public class GalleryAdapterHandler extends Handler {

  public final magiGalleryActivity galleryActivity;

  public GalleryAdapterHandler(final  magiGalleryActivity activity) {
    galleryActivity=activity;
  }

  @Override
  public void handleMessage(final Message msg) {
    switch (msg.what) {
      case 1001:
        // Restart the album loading thread
        final magiGalleryActivity.AlbumLoaderRunnable loader = galleryActivity.new AlbumLoaderRunnable();
        // stopAlbumThread() is called while albumThread still holds the previous thread; only
        // after that is the field replaced and the new thread started.
        galleryActivity.stopAlbumThread();
        (galleryActivity.albumThread = new Thread(loader)).start();
        break;
      case 2005:
        galleryActivity.progressBar.setVisibility(View.INVISIBLE);
        break;
      case 2001:
        galleryActivity.progressBar.setVisibility(View.VISIBLE);
        galleryActivity.albumListView.setVisibility(View.INVISIBLE);
        break;
      case 2002:
        // The first 2002 message builds the adapter over albums and reveals the list. Later ones
        // only call notifyDataSetChanged() on the existing adapter.
        if (galleryActivity.albumAdapter == null) {
          galleryActivity.albumAdapter = new GalleryListAdapter(galleryActivity.getApplicationContext(), galleryActivity.albums);
          galleryActivity.albumListView.setAdapter(galleryActivity.albumAdapter);

          galleryActivity.progressBar.setVisibility(View.INVISIBLE);
          galleryActivity.albumListView.setVisibility(View.VISIBLE);
          final int orientation = galleryActivity.getResources().getConfiguration().orientation;
          galleryActivity.readDisplayMetrics();
        } else {
          galleryActivity.albumAdapter.notifyDataSetChanged();
        }
        break;
      default:
        super.handleMessage(msg);
        break;
    }
  }
}
