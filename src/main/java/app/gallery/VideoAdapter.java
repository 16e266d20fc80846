/*
 * Lists media items from a caller-supplied list of MediaItem objects, showing each one's
 * thumbnail, file name, title and date. Tapping a row opens the share screen with the item's path.
 * Tapping its delete control starts the confirmation flow in DeleteClickListener, which removes
 * the entry from this same items list. selectedPosition records the last tapped row.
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

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int selectedPosition;
    /**
     * Untyped list whose elements are cast to MediaItem on every read.
     */
    public ArrayList items;
    public Activity activity;

    /**
     * Looks up each row's views once; root is the clickable view found by id inside the inflated
     * item, not the inflated view itself.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView thumbnail;
        public TextView durationText;
        public TextView nameText;
        public TextView dateText;
        public LinearLayout deleteLayout;

        public VideoViewHolder(View view) {
            super(view);
            this.root = view.findViewById(R.id.viewItems);
            this.thumbnail = (ImageView) view.findViewById(R.id.imgVideos);
            this.durationText = (TextView) view.findViewById(R.id.txtDuration);
            this.nameText = (TextView) view.findViewById(R.id.txtName);
            this.dateText = (TextView) view.findViewById(R.id.txtDate);
            this.deleteLayout = (LinearLayout) view.findViewById(R.id.imgdelete);
        }
    }

    /**
     * Keeps the given list rather than a copy, so the caller and the delete flow see the same
     * entries.
     */
    public VideoAdapter(Activity activity, ArrayList videos) {
        this.items = videos;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so a removal in the delete flow is reflected at once.
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same album item layout; the view type argument is not used.
        return new VideoViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.magic_album_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ((VideoViewHolder) viewHolder).durationText.setText(AppUtils.lastPathSegment(((MediaItem) this.items.get(i)).path));
        Glide.with(this.activity).load(((MediaItem) this.items.get(i)).path).into(((VideoViewHolder) viewHolder).thumbnail);
        ((VideoViewHolder) viewHolder).nameText.setText(((MediaItem) this.items.get(i)).title);
        ((VideoViewHolder) viewHolder).dateText.setText(DateFormat.getDateInstance().format(Long.valueOf(((MediaItem) this.items.get(i)).dateTaken)));
        ((VideoViewHolder) viewHolder).root.setOnClickListener(view -> {
            // Uses the position captured at bind time, so the tap opens the item that sat at that
            // index when the row was last bound.
            selectedPosition = i;
            Intent intent = new Intent(activity, magiMagicActivityShare.class);
            intent.putExtra(Intent.EXTRA_TEXT, ((MediaItem) items.get(selectedPosition)).path);
            intent.putExtra("backFromGallery", true);
            // If the share screen is already in the task, the screens above it are closed instead
            // of a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        });
        ((VideoViewHolder) viewHolder).deleteLayout.setOnClickListener(new DeleteClickListener(this, i));
    }
}
