/*
 * Queries the MediaStore once, in the constructor, for every external image's file path and album
 * name, newest taken first, and stores them in images; the list is not refreshed afterwards.
 */
package c.lyrical.main.core.loader;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import app.model.Photo;

/**
 * The device's images, read from the MediaStore when made, newest first, each with its album.
 */
public class MediaLoader {
    public ArrayList<Photo> images = new ArrayList<>();

    public MediaLoader(Activity activity) {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // A null cursor leaves images empty; try-with-resources skips closing a null resource.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Columns come back in the order requested (path at 0, album at 1), and Photo
                // receives the album first and the path second.
                images.add(new Photo(cursor.getString(1), cursor.getString(0)));
            }
        }
    }
}
