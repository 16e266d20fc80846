/*
 * A plain field holder with no constructor, so each field is set one by one after creation.
 */
package app.model;

/**
 * One saved video of My creations, as the MediaStore lists it.
 */
public class MediaItem {
    /** Length in ms. */
    public long duration;
    public String path;
    public String title;
    /** When it was taken, in ms since the epoch. */
    public long dateTaken;
}
