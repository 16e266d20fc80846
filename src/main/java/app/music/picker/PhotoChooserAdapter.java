/*
 * Shows a RecyclerView list of image paths or uris, each loaded with Glide and shown with a delete
 * button. A tap on the delete button reports that row's position to the PhotoSelectListener given
 * at construction. The adapter never changes items itself, so the owner has to remove the entry
 * and notify the adapter.
 */
package app.music.picker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

import selrenix.womb.wombo.R;

public class PhotoChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public Activity activity;
    public ArrayList<String> items;
    public LayoutInflater inflater = null;

    /**
     * Receives the position of the row whose delete button was tapped.
     */
    public PhotoSelectListener listener;

    /* Types */

    public interface PhotoSelectListener {

        public void onSelected(int position);

    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView deleteButton;

        public PhotoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.imgThumbs);
            deleteButton = (ImageView) view.findViewById(R.id.imgDeletePics);
        }
    }

    /* Functions */

    public PhotoChooserAdapter(Activity activity, ArrayList<String> data, PhotoSelectListener listener){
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
        // The constant -1 equals RecyclerView.NO_ID, so rows carry no stable ids.
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        // Inflates from this adapter's inflater instead of the parent's context; either way the
        // row is not attached at this point.
        View v = inflater.inflate(R.layout.magiitem_choose_photo, viewGroup, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        // Glide loads the string as a path or uri and replaces any earlier request on this view.
        Glide.with(activity).load(items.get(position)).into(viewHolder.thumbnail);
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was last bound. For that position to
                // match items, the owner must notify the adapter after removing or inserting
                // entries.
                listener.onSelected(position);
            }
        });

    }

}
