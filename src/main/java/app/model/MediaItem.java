package app.model;

/**
 * One saved video, as My creations lists it from the MediaStore: its path, name, length and the
 * time it was taken.
 */
public class MediaItem {
    public long duration;
    public String path;
    public String title;
    public long dateTaken;
}
