/*
 * Lets a list item ask its owner to begin dragging its view holder.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts dragging an item of a reorderable list.
 */
public interface DragHelper {
    void startDrag(RecyclerView.ViewHolder holder);
}
