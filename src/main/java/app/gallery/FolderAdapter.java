/*
 * Every call reads the application singleton: bucketIdList gives the number and order of rows,
 * getImagesForBucket gives each row's photos, and currentBucketId gives the highlighted row. The
 * adapter keeps no copy, so after those fields change its owner has to notify it before the strip
 * shows the change. A tap only reports the bucket id, and switching folders is left to the
 * listener.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.model.PhotoItem;
import talvano.magiMagicMyApplication;

import selrenix.womb.wombo.R;

/**
 * The photo picker's strip of gallery folders (the application's buckets, newest first), each with
 * its newest photo. A tap hands the folder's bucket id to the listener.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    public ItemClickListener listener;
    public Activity activity;
    public magiMagicMyApplication app;

    public FolderAdapter(Activity activity) {
        this.activity = activity;
        this.app = magiMagicMyApplication.instance;
    }

    @Override
    public int getItemCount() {
        // A null bucket list means no folders yet and gives an empty strip.
        return app.bucketIdList == null ? 0 : app.bucketIdList.size();
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(activity).inflate(R.layout.magimagic_item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        final String bucketId = app.bucketIdList.get(position);
        // Looked up on every bind, so the count always matches the bucket as it is now.
        ArrayList<PhotoItem> photos = app.getImagesForBucket(bucketId);
        // Every listed bucket needs at least one photo, since the first one supplies both the name
        // and the cover; a bucket of 12 photos shows "<folder> (12)".
        holder.nameText.setText(photos.get(0).folderName + " (" + photos.size() + ")");
        Glide.with(activity).load(photos.get(0).imagePath).into(holder.coverImage);
        // The open folder is marked with the selected tab's background.
        holder.itemView.setBackgroundResource(bucketId.equals(app.currentBucketId) ? R.drawable.selector_cat2 : R.drawable.selector_cat1);
        // bucketId is captured for this bind, so a recycled row reports the id it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(view, bucketId);
                }
            }
        });
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView nameText;

        public FolderHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.imgFolder);
            nameText = view.findViewById(R.id.txtFolder);
        }
    }
}
