/*
 * Value holder for one track: its display name, its file link and its duration text, all read by
 * the music list adapter and its listeners.
 */
package app.music.picker;

public class MusicItem {

    public String link;
    public String name;
    public String duration;

    public MusicItem(String name, String link, String duration, String karaoke,
                     String karaoke_link){
    this.link = link;
    this.name = name;
    this.duration = duration;

    }
}
