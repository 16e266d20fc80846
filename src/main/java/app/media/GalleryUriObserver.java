/*
 * Content observer that reloads the album list on change by stopping the current album thread and
 * starting a new one with an AlbumLoaderRunnable.
 */
package app.media;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import selrenix.womb.wombo.magiGalleryActivity;

/**
 * Album URI observer
 */
public class GalleryUriObserver extends ContentObserver {
    
    public final magiGalleryActivity galleryActivity;
    
    /**
     * @param galleryActivity gallery activity
     * @param handler handler
     */
    public GalleryUriObserver(final magiGalleryActivity galleryActivity, final Handler handler) {
        super(handler);
        this.galleryActivity = galleryActivity;
    }
    
    @Override
    public void onChange(final boolean selfChange, final Uri uri) {
        final magiGalleryActivity.AlbumLoaderRunnable loader = galleryActivity.new AlbumLoaderRunnable();
        galleryActivity.stopAlbumThread();
        (galleryActivity.albumThread = new Thread(loader)).start();
    }
}
