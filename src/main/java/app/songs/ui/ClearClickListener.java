/*
 * Drops every pick at once: each pending photo's imageCount falls by one, the pending list is
 * emptied, the chosen strip redraws and the count reads 0.
 */
package app.songs.ui;

import android.view.View;

import app.model.PhotoItem;
import talvano.magimagicactivity.magiMagicSelectPhotosActivity;

/**
 * The photo picker's Clear button: every pick is dropped.
 */
public class ClearClickListener implements View.OnClickListener {
    public final magiMagicSelectPhotosActivity activity;

    public ClearClickListener(magiMagicSelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each pick counted once on its photo, as removePendingItemAt uncounts it.
        for (PhotoItem item : activity.app.pendingItems) {
            item.imageCount--;
        }
        // Clearing comes after the counts are lowered, because the list is what names the photos
        // to uncount.
        activity.app.pendingItems.clear();
        activity.chooseAdapter.notifyDataSetChanged();
        activity.totalText.setText(String.valueOf(0));
    }
}
