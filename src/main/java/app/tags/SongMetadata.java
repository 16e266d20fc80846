/*
 * Reads a song file's title and artist tags once, in the constructor, and fills in fallbacks so
 * that neither field is ever left null.
 */
package app.tags;

import android.app.Activity;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * The title and artist that a song file's tags give; without a title tag, the file's name.
 */
public class SongMetadata {
    public String title;
    public String artist;

    public SongMetadata(Activity activity, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws a RuntimeException for a path it cannot open; the catch then
            // leaves both tags null, so the fallbacks below apply.
            retriever.setDataSource(path);
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        } catch (RuntimeException e) {
            // A file the retriever can't open has no tags to read.
        } finally {
            try {
                // Released in finally so the retriever is freed even when reading failed; an error
                // on release is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (title == null || title.isEmpty()) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            // Worked: "/music/My Song.mp3" gives "My Song"; a name whose only dot comes first
            // (".track", dot 0) or that has no dot is kept whole.
            title = dot > 0 ? name.substring(0, dot) : name;
        }
        if (artist == null) {
            artist = "";
        }
    }
}
