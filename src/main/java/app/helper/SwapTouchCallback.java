/*
 * onMove hands the source and target positions to ItemTouchAdapter.onItemMove, which does the data
 * swap, and always accepts the move. Holders that implement ItemTouchViewHolder are told when a
 * drag picks them up and when it is dropped. Because long-press dragging is off, the list has to
 * call ItemTouchHelper.startDrag itself to begin a drag.
 */
package app.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.touch.ItemTouchAdapter;
import app.touch.ItemTouchViewHolder;

/**
 * Drag to reorder a grid: an item moves in any direction and changes places with the one it is
 * dragged over. Drags are started by the list's own long press, through startDrag; there is no
 * swipe.
 */
public class SwapTouchCallback extends ItemTouchHelper.Callback {
    public final ItemTouchAdapter adapter;

    public SwapTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so onSwiped below is never reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move took place, so it keeps following the
        // dragged holder at its new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag is passed on; idle and swipe states are not reported to the
        // holder.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /** The drop: the items are bound again, so each shows its new number and opens its own photo. */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
        // Posted rather than run at once, because clearView can be called while RecyclerView is
        // still laying out or animating, and it rejects notifications made during layout.
        recyclerView.post(() -> recyclerView.getAdapter().notifyDataSetChanged());
    }
}
