/*
 * The three-argument constructor leaves displayName null, and the song list's rows show
 * displayName as their text.
 */
package app.model;

/**
 * One song on the device: its MediaStore title or file name, its path and its length in ms.
 */
public class SongItem {
    public String title;
    public String path;
    public String displayName;
    public int duration;

    public SongItem() {
    }

    public SongItem(String title, String path, int duration) {
        this.title = title;
        this.path = path;
        this.duration = duration;
    }
}
