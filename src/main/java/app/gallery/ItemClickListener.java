/*
 * Callback for a tapped view together with the item it shows.
 */
package app.gallery;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, Object item);
}
