/*
 * Sends a tap on a row's cancel icon to OnEditSwapListener.onSwap, with the position captured when
 * that row was bound.
 */
package app.adapter;

import android.view.View;

public class EditSwapCancelListener implements View.OnClickListener {
    public final EditSwapAdapter adapter;
    public final int position;

    public EditSwapCancelListener(EditSwapAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onSwap(position);

    }
}
