/*
 * Ignores the clicked view and item and only rewrites the count from the size of the app's
 * pendingItems, so the count is right only if the removal happened before this call.
 */
package app.songs.ui;

import android.view.View;

import app.gallery.ItemClickListener;
import talvano.magimagicactivity.magiMagicSelectPhotosActivity;

/**
 * A pick removed from the chosen strip: the count follows.
 */
public class ChooseClickListener implements ItemClickListener {
    public final magiMagicSelectPhotosActivity activity;

    public ChooseClickListener(magiMagicSelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object photoItem) {
        activity.totalText.setText(String.valueOf(activity.app.pendingItems.size()));
    }
}
