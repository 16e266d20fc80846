/*
 * One static string shared across the whole process; it is null until a screen sets it.
 */
package app.lyrics;

/**
 * The lyrics of the song chosen in the song list, kept for the lyrical video.
 */
public final class LyricsHolder {
    private LyricsHolder() {
    }

    public static String lyrics;
}
