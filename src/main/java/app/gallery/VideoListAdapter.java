/*
 * Lists media items from a caller-supplied list of MediaItem objects; each row shows the
 * thumbnail, file name, title and date. Tapping a row opens the share screen with the item's path.
 * Tapping the delete control hands the row to ListDeleteClickListener, whose confirmation flow
 * removes the entry from this same items list. selectedPosition keeps the last tapped index.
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

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int selectedPosition;
    /**
     * Untyped list; each element is cast to MediaItem when it is read.
     */
    public ArrayList items;
    public Activity activity;

    /**
     * Resolves a row's views once per holder; root is the clickable child view found by id, not
     * the inflated layout root.
     */
    public class VideoListViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public LinearLayout deleteLayout;
        public ImageView thumbnail;
        public TextView durationText;
        public TextView nameText;
        public TextView dateText;

        public VideoListViewHolder(View view) {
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
     * Holds on to the caller's list instead of copying it, so removals in the delete flow change
     * that list directly.
     */
    public VideoListAdapter(Activity activity, ArrayList arrayList) {
        this.items = arrayList;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Size of the shared list, which shrinks as soon as the delete flow removes an entry.
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // All rows inflate the same album item layout regardless of view type.
        return new VideoListViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.magic_album_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ((VideoListViewHolder) viewHolder).durationText.setText(AppUtils.lastPathSegment(((MediaItem) this.items.get(i)).path));
        Glide.with(this.activity).load(((MediaItem) this.items.get(i)).path).into(((VideoListViewHolder) viewHolder).thumbnail);
        ((VideoListViewHolder) viewHolder).nameText.setText(((MediaItem) this.items.get(i)).title);
        ((VideoListViewHolder) viewHolder).dateText.setText(DateFormat.getDateInstance().format(Long.valueOf(((MediaItem) this.items.get(i)).dateTaken)));
        ((VideoListViewHolder) viewHolder).root.setOnClickListener(view -> {
            // The captured bind position picks the item, so the share screen gets the entry that
            // was at that index when the row was bound.
            selectedPosition = i;
            Intent intent = new Intent(activity, magiMagicActivityShare.class);
            intent.putExtra(Intent.EXTRA_TEXT, ((MediaItem) items.get(selectedPosition)).path);
            intent.putExtra("backFromGallery", true);
            // An existing share screen in the task has the screens above it closed instead of a new
            // copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        });
        ((VideoListViewHolder) viewHolder).deleteLayout.setOnClickListener(new ListDeleteClickListener(this, i));
    }
}
