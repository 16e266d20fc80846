/*
 * Reads the pending list as it stands: the count shows its size, the chosen strip redraws and
 * scrolls to its last entry at count - 1, so with three picks it scrolls to position 2.
 */
package app.songs.ui;

import android.view.View;

import app.gallery.ItemClickListener;
import talvano.magimagicactivity.magiMagicSelectPhotosActivity;

/**
 * A photo of the grid, cropped and added to the picks: the count and the chosen strip show it.
 */
public class PhotoClickListener implements ItemClickListener {
    public final magiMagicSelectPhotosActivity activity;

    public PhotoClickListener(magiMagicSelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object photoItem) {
        int count = activity.app.pendingItems.size();
        activity.totalText.setText(String.valueOf(count));
        activity.chooseAdapter.notifyDataSetChanged();
        activity.chooseList.scrollToPosition(count - 1);
    }
}
