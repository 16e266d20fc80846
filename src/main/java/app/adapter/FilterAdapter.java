/*
 * Shows a row of filter previews from the filters array and, on a tap, sets an overlay image on
 * the activity reached through FilterFragment's select listener. The tapped row's position picks
 * an entry from the overlays of the fragment's currently selected item, and the first row clears
 * the overlay instead. The RecyclerView saved in onAttachedToRecyclerView turns a tapped view back
 * into its position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.lyrics.ui.FilterFragment;
import image.ImageLoader;
import selrenix.womb.wombo.R;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public int[] filters;
    public FilterListener listener;
    public Context context;
    /**
     * Set in onAttachedToRecyclerView and read by onClick, so clicks only work once the adapter
     * has been attached.
     */
    public RecyclerView recyclerView;

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.magimagic_item_recycler_filter_florance, null);
        FilterViewHolder viewHolder = new FilterViewHolder(view);
        // The adapter itself is one shared listener for all rows, and it looks up the position
        // when the click happens instead of capturing it at bind.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        viewHolder.selected = filters[position];
        ImageLoader.fromContext(context).load(Integer.valueOf(viewHolder.selected)).into((viewHolder.image));
    }

    @Override
    public int getItemCount() {
        return this.filters.length;
    }
    
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        int childPosition = recyclerView.getChildPosition(v);
        // The listener must be a FilterFragment.FilterSelectListener, and any other FilterListener
        // type throws ClassCastException here.
        FilterFragment.FilterSelectListener selectListener = (FilterFragment.FilterSelectListener) this.listener;
        if (childPosition > 0) {
            try {
                // A tap on row 3 sets overlays[3] of the item at fragment.selected. An index
                // outside either array throws, is printed below, and leaves the overlay unchanged.
                selectListener.fragment.activity.setOverlayImage(
                        selectListener.fragment.items.get(selectListener.fragment.selected).overlays[childPosition]);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            // The first item clears the filter
            selectListener.fragment.activity.setOverlayImage(android.R.color.transparent);
        }
    }

    public FilterAdapter(Context context, int[] filters, FilterListener listener) {
        this.filters = filters;
        this.listener = listener;
        this.context = context;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView alphaOverlay;

        public ImageView image;

        public int selected;

        public FilterViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.iv_image_recycler);
            this.alphaOverlay = itemView.findViewById(R.id.iv_image_alpha);
        }
    }

    /**
     * An empty type that onClick casts to FilterFragment.FilterSelectListener.
     */
    public interface FilterListener {
    }
}
