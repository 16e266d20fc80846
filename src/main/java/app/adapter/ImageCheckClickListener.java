/*
 * Reports a tap on a selected photo's check mark as onImageClick, the same call a thumbnail tap
 * makes.
 */
package app.adapter;

import android.view.View;

public class ImageCheckClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final int position;

    public ImageCheckClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onImageClick(position);
    }
}
