package app.touch;

/**
 * An adapter whose items a drag can move.
 */
public interface ItemTouchAdapter {
    /** Moves the item at from to position to. */
    void onItemMove(int from, int to);
}
