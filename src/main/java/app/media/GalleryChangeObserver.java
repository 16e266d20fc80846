/*
 * Content observer that reloads the image grid data whenever the observed content changes. It
 * replaces imageThread with a new thread running an ImageLoaderRunnable, and the handler passed in
 * decides which thread receives onChange.
 */
package app.media;

import android.database.ContentObserver;
import android.os.Handler;

import selrenix.womb.wombo.magiGalleryActivity;

/**
 * Image content observer
 */
public class GalleryChangeObserver extends ContentObserver {
  public final magiGalleryActivity galleryActivity;

  /**
   * @param galleryActivity gallery activity
   * @param handler handler
   */
  public GalleryChangeObserver(final magiGalleryActivity galleryActivity, final Handler handler) {
    super(handler);
    this.galleryActivity = galleryActivity;
  }

  @Override
  public void onChange(final boolean selfChange) {
    final magiGalleryActivity.ImageLoaderRunnable loader = galleryActivity.new ImageLoaderRunnable();
    galleryActivity.stopImageThread();
    (galleryActivity.imageThread = new Thread(loader)).start();
  }
}
