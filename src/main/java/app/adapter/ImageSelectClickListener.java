/*
 * Reports a tap on a photo's thumbnail to OnImageClickListener.onImageClick with the position
 * bound to that row.
 */
package app.adapter;

import android.view.View;

public class ImageSelectClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final int position;

    public ImageSelectClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onImageClick(position);
    }
}
