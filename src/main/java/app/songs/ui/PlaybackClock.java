/*
 * Static holder for the playback classes: a fixed byte table and two wall-clock timestamps in
 * milliseconds.
 */
package app.songs.ui;

public class PlaybackClock {
    /**
     * Built once when the class loads. The field is public and the array mutable, so a write
     * through it changes the table for every reader. Negative literals are Java's signed form of
     * byte values above 127.
     */
    public static byte[] encodedBytes = new byte[]{(byte) -1, (byte) -5, (byte) 16, (byte) -60, (byte) 0, (byte) 3, (byte) -127, (byte) -12, (byte) 1, (byte) 38, (byte) 96, (byte) 0, (byte) 64, (byte) 32, (byte) 89, (byte) -128, (byte) 35, (byte) 72, (byte) 0, (byte) 9, (byte) 116, (byte) 0, (byte) 1, (byte) 18, (byte) 3, (byte) -1, (byte) -1, (byte) -1, (byte) -1, (byte) -2, (byte) -97, (byte) 99, (byte) -65, (byte) -47, (byte) 122, (byte) 63, (byte) 93, (byte) 1, (byte) -1, (byte) -1, (byte) -1, (byte) -1, (byte) -2, (byte) -115, (byte) -83, (byte) 108, (byte) 49, (byte) 66, (byte) -61, (byte) 2, (byte) -57, (byte) 12, (byte) 9, (byte) -122, (byte) -125, (byte) -88, (byte) 122, (byte) 58, (byte) 104, (byte) 76, (byte) 65, (byte) 77, (byte) 69, (byte) 51, (byte) 46, (byte) 57, (byte) 56, (byte) 46, (byte) 50,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    /**
     * Set from System.currentTimeMillis by PlaybackCompleteListener each time playback finishes;
     * it is 0 until the first completion.
     */
    public static long lastCompletionMillis;
    /**
     * Holds 0 until some caller assigns it.
     */
    public static long lastStartMillis;
}
