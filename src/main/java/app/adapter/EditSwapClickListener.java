/*
 * Sends a tap on a row's thumbnail to OnEditSwapListener.onSwap with the bound position, the same
 * call the cancel icon makes.
 */
package app.adapter;

import android.view.View;

public class EditSwapClickListener implements View.OnClickListener {
    public final EditSwapAdapter adapter;
    public final int position;

    public EditSwapClickListener(EditSwapAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onSwap(position);

    }
}
