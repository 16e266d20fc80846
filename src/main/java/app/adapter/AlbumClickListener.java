/*
 * Passes a thumbnail tap on to the adapter's OnAlbumClickListener, using the position fixed when
 * the row was bound.
 */
package app.adapter;

import android.view.View;

public class AlbumClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final int position;

    public AlbumClickListener(AlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
