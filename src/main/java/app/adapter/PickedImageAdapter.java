/*
 * Shows the photos already picked as thumbnails, each with a cancel icon that appears only while
 * the adapter is editable. A tap on that icon goes through PickedImageClickListener to
 * OnPickedImageRemoveListener.onRemove with the row's position, and the adapter removes nothing
 * itself. setEditable flips the flag and rebinds every row so the icons follow it.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.model.Photo;
import image.ImageLoader;
import selrenix.womb.wombo.R;

public class PickedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Photo> images;

    public Context context;
    /**
     * Holds the file of the row bound most recently, and each bind overwrites it.
     */
    public File currentFile;
    public OnPickedImageRemoveListener listener;
    public boolean editable;

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are removed.
        return (long) position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PickedImageViewHolder holder = new PickedImageViewHolder(LayoutInflater.from(context).inflate(R.layout.magimagic_item_picked_image_card, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PickedImageViewHolder pickedImageViewHolder = (PickedImageViewHolder) holder;
        // Any exception while binding is printed and swallowed, and the row then keeps whatever
        // its views showed before.
        try {
            this.currentFile = new File(images.get(position).path);
            ImageLoader.fromContext(context).load(currentFile).into(pickedImageViewHolder.thumbnail);
            pickedImageViewHolder.cancelButton.setVisibility(editable ? View.VISIBLE : View.GONE);
            try {
                // The listener is set whether or not the icon is visible, and it keeps the
                // position from this bind.
                pickedImageViewHolder.cancelButton.setOnClickListener(new PickedImageClickListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public PickedImageAdapter(ArrayList<Photo> images, Context context, OnPickedImageRemoveListener listener) {
        this.images = images;
        this.context = context;
        this.listener = listener;
    }

    /** Shows or hides each picked photo's cancel button. */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * Asked to remove the picked photo at position. Updating the list and notifying the adapter
     * are left to the implementer.
     */
    public interface OnPickedImageRemoveListener {
        void onRemove(int position);
    }

    public class PickedImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView cancelButton;

        public ImageView thumbnail;

        public PickedImageViewHolder(View v) {
            super(v);
            this.cancelButton = v.findViewById(R.id.iv_cancel);
            this.thumbnail = v.findViewById(R.id.thumbnail);
        }
    }
}
