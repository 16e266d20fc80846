/*
 * A LinearSnapHelper does the centring. When scrolling comes to rest, the view it picked is
 * compared with currentPosition, and on a change every listener hears of the old item and then the
 * new one. Listeners come from the public list, which may stay null.
 */
package talvano.magimagicother;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import talvano.magimagicactivity.OnMagicPosItemSelectedListener;

/**
 * A horizontal list that snaps one item into the centre, like a pager, and tells its listeners
 * which item is selected there.
 */
public class magiMagicSnappingRecyclerView extends RecyclerView {
    public List<OnMagicPosItemSelectedListener> itemSelectedListeners;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    /**
     * Starts at 0, so the first item counts as selected without any callback.
     */
    private int currentPosition = 0;

    public magiMagicSnappingRecyclerView(Context context) {
        this(context, null);
    }

    public magiMagicSnappingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null) {
            return;
        }
        View centre = snapHelper.findSnapView(getLayoutManager());
        int position = centre == null ? NO_POSITION : getChildAdapterPosition(centre);
        // Coming to rest on the same item, or with no centred child, produces no callback.
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        // Looked up before currentPosition moves, and null when the old item is no longer laid
        // out; then only onItemSelected is sent. Example: settling from 0 onto 2 sends
        // onItemUnselected(view of 0, 0) if that view still exists, then onItemSelected(view of 2,
        // 2).
        View previous = getLayoutManager().findViewByPosition(currentPosition);
        int previousPosition = currentPosition;
        currentPosition = position;
        if (itemSelectedListeners != null) {
            for (OnMagicPosItemSelectedListener listener : itemSelectedListeners) {
                if (previous != null) {
                    listener.onItemUnselected(this, previous, previousPosition);
                }
                listener.onItemSelected(this, centre, position);
            }
        }
    }
}
