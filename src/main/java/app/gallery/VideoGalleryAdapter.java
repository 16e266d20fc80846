/*
 * Lists media items from a list of MediaItem objects handed in by the caller, showing each one's
 * thumbnail, file name, title and date. A row tap plays a bounce animation and opens the share
 * screen with the item's path. The delete control starts the confirmation flow in
 * GalleryDeleteClickListener, which removes the entry from this same items list. selectedPosition
 * holds the index of the last tapped row.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppUtils;
import app.model.MediaItem;

import com.bumptech.glide.Glide;

import java.text.DateFormat;
import java.util.ArrayList;

import talvano.magimagicactivity.magiMagicActivityShare;

import selrenix.womb.wombo.R;

public class VideoGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int selectedPosition;
    /**
     * Untyped list whose entries are cast to MediaItem wherever they are read.
     */
    public ArrayList items;
    public Activity activity;

    /**
     * Finds each row's views once per holder; root is the clickable child found by id, not the
     * inflated item view.
     */
    public class VideoGalleryViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public LinearLayout deleteLayout;
        public ImageView thumbnail;
        public TextView durationText;
        public TextView nameText;
        public TextView dateText;

        public VideoGalleryViewHolder(View view) {
            super(view);
            this.root = view.findViewById(R.id.viewItems);
            this.deleteLayout = (LinearLayout) view.findViewById(R.id.imgdelete);
            this.thumbnail = (ImageView) view.findViewById(R.id.imgVideos);
            this.durationText = (TextView) view.findViewById(R.id.txtDuration);
            this.nameText = (TextView) view.findViewById(R.id.txtName);
            this.dateText = (TextView) view.findViewById(R.id.txtDate);
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so deletions made through the delete flow
     * change the caller's list too.
     */
    public VideoGalleryAdapter(Activity activity, ArrayList arrayList) {
        this.items = arrayList;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size, so a removal in the delete flow shows up in the count
        // right away.
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One album item layout serves every row; the view type argument is ignored.
        return new VideoGalleryViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.magic_album_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ((VideoGalleryViewHolder) viewHolder).durationText.setText(AppUtils.lastPathSegment(((MediaItem) this.items.get(i)).path));
        Glide.with(this.activity).load(((MediaItem) this.items.get(i)).path).into(((VideoGalleryViewHolder) viewHolder).thumbnail);
        ((VideoGalleryViewHolder) viewHolder).nameText.setText(((MediaItem) this.items.get(i)).title);
        ((VideoGalleryViewHolder) viewHolder).dateText.setText(DateFormat.getDateInstance().format(Long.valueOf(((MediaItem) this.items.get(i)).dateTaken)));
        ((VideoGalleryViewHolder) viewHolder).root.setOnClickListener(view -> {
            // Starts a bounce animation on the tapped row before the share screen is launched.
            AppUtils.startBounceAnimation(activity, view);
            // The index comes from the bind, so it names the item that was at that position when
            // this row was last bound.
            selectedPosition = i;
            Intent intent = new Intent(activity, magiMagicActivityShare.class);
            intent.putExtra(Intent.EXTRA_TEXT, ((MediaItem) items.get(selectedPosition)).path);
            intent.putExtra("backFromGallery", true);
            // If the share screen is already in the task, the screens above it close instead of a
            // second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        });
        ((VideoGalleryViewHolder) viewHolder).deleteLayout.setOnClickListener(new GalleryDeleteClickListener(this, i));
    }
}
