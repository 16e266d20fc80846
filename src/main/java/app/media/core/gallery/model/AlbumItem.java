/*
 * GalleryListAdapter hands cover to Glide as the row's picture and shows name as its text.
 */
package app.media.core.gallery.model;

/**
 * One album of the photo picker: a bucket's name and the image shown for it.
 */
public class AlbumItem {
    public String name;
    public String cover;

    public AlbumItem(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
