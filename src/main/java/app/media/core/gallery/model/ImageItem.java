/*
 * A mutable holder; the grid adapter uses id as the row id and path as the source Glide loads.
 */
package app.media.core.gallery.model;

/**
 * One image of an album in the photo picker.
 */
public class ImageItem {
    public long id;
    public String name;
    public String path;
    public boolean checked;

    public ImageItem(long id, String name, String path, boolean checked, long count) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.checked = checked;
    }
}
