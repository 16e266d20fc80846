/*
 * Main-thread message handler for the image grid of the gallery screen, keyed on msg.what. 1001
 * restarts the image loader thread, 2001 hides the grid, 2002 binds or refreshes the grid adapter,
 * and 2005 hides the progress bar.
 */
package app.media;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.media.core.gallery.adapter.GalleryGridAdapter;

import selrenix.womb.wombo.magiGalleryActivity;

/**
 * Image grid handler
 */
public class GalleryHandler extends Handler {

  public final magiGalleryActivity galleryActivity;

  public GalleryHandler(final magiGalleryActivity galleryActivity) {
    this.galleryActivity = galleryActivity;
  }

  @Override
  public void handleMessage(final Message msg) {

    switch (msg.what) {
      case 1001:
        // Restart the image loading thread
        final magiGalleryActivity.ImageLoaderRunnable loader = galleryActivity.new ImageLoaderRunnable();
        // stopImageThread() runs while imageThread still refers to the previous thread; only then
        // is the field replaced and the new thread started.
        galleryActivity.stopImageThread();
        (galleryActivity.imageThread = new Thread(loader)).start();
        break;

      case 2005:
        galleryActivity.progressBar.setVisibility(View.INVISIBLE);
        break;

      case 2001:
        galleryActivity.imageGrid.setVisibility(View.INVISIBLE);
        break;

      case 2002:
        if (galleryActivity.imageAdapter == null) {
          // Thumbnail size is 30% of the screen width, truncated: a 1080-pixel-wide screen gives
          // (int) 324.0 = 324.
          galleryActivity.imageAdapter =
              new GalleryGridAdapter(galleryActivity,
                  galleryActivity.images,
                  (int) (magiGalleryActivity.screenWidth * 0.3));
          galleryActivity.imageGrid.setAdapter(galleryActivity.imageAdapter);

          galleryActivity.progressBar.setVisibility(View.INVISIBLE);
          galleryActivity.imageGrid.setVisibility(View.VISIBLE);
          final int orientation = galleryActivity.getResources().getConfiguration().orientation;
          galleryActivity.readDisplayMetrics();
        } else {
          galleryActivity.imageAdapter.notifyDataSetChanged();
          if (galleryActivity.actionMode != null) {
            // While an action mode is open, msg.arg1 carries the selected count; for example, arg1
            // of 3 gives the title "3 Photos Selected".
            galleryActivity.tempCount = msg.arg1;
            galleryActivity.actionMode
                .setTitle(galleryActivity.tempCount + " Photos Selected");
          }
        }
        break;
      default:
        super.handleMessage(msg);
    }
  }
}
