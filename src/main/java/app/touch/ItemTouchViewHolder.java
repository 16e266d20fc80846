/*
 * Callbacks marking the start and the end of a drag on an item.
 */
package app.touch;

/**
 * A list item told when a drag picks it up and when it is dropped.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
