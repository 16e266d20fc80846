/*
 * Both callbacks receive the list, the item's view and its adapter position. For each listener,
 * the outgoing item is reported before the incoming one.
 */
package talvano.magimagicactivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Told by magiMagicSnappingRecyclerView which item settles in the centre and which leaves it. */
public interface OnMagicPosItemSelectedListener {
    void onItemSelected(RecyclerView recyclerView, View view, int position);

    void onItemUnselected(RecyclerView recyclerView, View view, int position);
}
