/*
 * Forwards a tap on a cancel icon to the adapter's OnPickedImageRemoveListener with the bound
 * position. Any exception, including one from a null listener, is printed and swallowed.
 */
package app.adapter;

import android.view.View;

public class PickedImageClickListener implements View.OnClickListener {
    public final PickedImageAdapter adapter;
    public final int position;

    public PickedImageClickListener(PickedImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.listener.onRemove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
