/*
 * Shows device photos as a grid of thumbnails and marks the selected ones with a check mark and an
 * overlay view. A tap on a thumbnail or on its check mark reports the row's position to
 * OnImageClickListener. What selection means is up to that listener, and each row shows it through
 * the Photo's selected flag the next time the row is bound.
 */
package app.adapter;

import android.app.Activity;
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

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list. Selection is read from each Photo only at bind time, so a change shows
     * only after the adapter is notified.
     */
    public ArrayList<Photo> images;

    public OnImageClickListener listener;

    public Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageViewHolder holder = new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.magimagic_item_image_card, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        ImageLoader.fromActivity(activity).load(new File(images.get(position).path)).into(imageViewHolder.thumbnail);
        imageViewHolder.thumbnail.setOnClickListener(new ImageSelectClickListener(this, position));
        imageViewHolder.checkMark.setOnClickListener(new ImageCheckClickListener(this, position));
        // The check mark and overlay share one visibility: both are VISIBLE when the photo is
        // selected and both GONE otherwise, so an unselected row has no check mark to tap.
        int visibility;
        if (images.get(position).selected) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        imageViewHolder.checkMark.setVisibility(visibility);
        imageViewHolder.overlay.setVisibility(visibility);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public ImageAdapter(ArrayList<Photo> images, Activity activity, OnImageClickListener listener) {
        this.images = images;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Called for a tap on either the thumbnail or the check mark of the row at position.
     */
    public static interface OnImageClickListener {
        void onImageClick(int position);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkMark;

        public ImageView overlay;

        public ImageView thumbnail;

        public ImageViewHolder(View v) {
            super(v);
            this.thumbnail = v.findViewById(R.id.thumbnail);
            this.checkMark = v.findViewById(R.id.iv_checked);
            this.overlay = v.findViewById(R.id.view);
        }
    }
}
