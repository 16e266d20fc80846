/*
 * Shows the selected images in a RecyclerView, each loaded with Glide into a small card of fixed
 * size. A tap anywhere on a row reports its position to the SelectedPhotoListener given at
 * construction. The adapter reads items but never changes it, so the owner keeps the list and
 * notifies the adapter of changes.
 */
package app.music.picker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

import selrenix.womb.wombo.R;

public class SelectedPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public Activity activity;
    public ArrayList<String> items;
    public LayoutInflater inflater = null;

    /**
     * Called with the position of the tapped row.
     */
    public SelectedPhotoListener listener;

    /* Types */

    public interface SelectedPhotoListener {

        public void onSelectedPhoto(int position);

    }

    public class SelectedPhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public CardView cardView;

        public SelectedPhotoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.imgThumbs);
            cardView = (CardView) view.findViewById(R.id.cvThumb);
        }
    }

    /* Functions */

    public SelectedPhotoAdapter(Activity activity, ArrayList<String> data, SelectedPhotoListener listener){
        this.activity = activity;
        this.items = data;
        // The inflater is taken from the activity once and reused for every row.
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView.NO_ID, so rows carry no stable ids.
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        View v = inflater.inflate(R.layout.magiitem_selected_photo, viewGroup, false);
        return new SelectedPhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SelectedPhotoViewHolder viewHolder = (SelectedPhotoViewHolder) holder;
        // Glide loads the string as a path or uri and replaces any earlier request on this
        // thumbnail.
        Glide.with(activity).load(items.get(position)).into(viewHolder.thumbnail);

        // The card is forced to a 90-by-90 square in raw pixels rather than dp, so on a screen of
        // density 3 it covers 30dp. The change takes effect because the same params object stays
        // on the card and is used at the next layout.
        ViewGroup.LayoutParams params = viewHolder.cardView.getLayoutParams();
        params.width = 90;
        params.height = params.width;

        // A tap anywhere on the row hands on its position as of the last bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelectedPhoto(position);
            }
        });
    }

}
