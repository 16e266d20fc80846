package app.media;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that adds the same spacing on every side of an item
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    
    public int spacing;
    
    /**
     * @param spacing spacing
     */
    public SpacingItemDecoration(final int spacing) {
        this.spacing = spacing;
    }
    
    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
        final RecyclerView.State state) {
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        
        layoutParams.getViewLayoutPosition();
        
        outRect.set(0, 0, 0, 0);
        
        // Every side gets spacing, so neighbours sit 2 * spacing apart. With 8 that is 16 between
        // items and 8 at the edges.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
