/*
 * The clicked item is a bucket id; it becomes the app's currentBucketId, both adapters redraw
 * against it, and the grid goes back to its first photo.
 */
package app.songs.ui;

import android.view.View;

import app.gallery.ItemClickListener;
import talvano.magimagicactivity.magiMagicSelectPhotosActivity;

/**
 * A folder tapped in the photo picker's strip: its photos fill the grid.
 */
public class FolderClickListener implements ItemClickListener {
    public final magiMagicSelectPhotosActivity activity;

    public FolderClickListener(magiMagicSelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object bucketId) {
        // The cast expects the folder strip to pass a String; any other object throws
        // ClassCastException here.
        activity.app.currentBucketId = (String) bucketId;
        activity.folderAdapter.notifyDataSetChanged();
        activity.rightAdapter.notifyDataSetChanged();
        activity.folderRightList.scrollToPosition(0);
    }
}
