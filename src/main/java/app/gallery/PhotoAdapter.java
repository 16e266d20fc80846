/*
 * Shows the pending photo selection as a grid of tiles. The data comes from the shared application
 * instance, not from a list of the adapter's own. Slots past the pending items become an add tile
 * unless hideAdd is set. Each photo tile decodes its file and has a delete button; pressing it
 * removes the item from the application, rebinds the grid and reports the item to listener. When
 * fromPreview is set, delete buttons are hidden once three or fewer items remain.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.AppUtils;
import app.model.PhotoItem;

import java.util.ArrayList;

import talvano.magiMagicMyApplication;
import talvano.magimagicactivity.magiMagicSelectPhotosActivity;

import selrenix.womb.wombo.R;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ItemClickListener listener;
    public boolean hideAdd = false;
    public Activity activity;
    public magiMagicMyApplication app;
    public LayoutInflater inflater;

    public PhotoAdapter(Activity activity) {
        this.activity = activity;
        this.app = magiMagicMyApplication.instance;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        ArrayList pendingItems = app.pendingItems;
        // The row count comes from app.defaultSpan, not from the number of pending items.
        return app.defaultSpan;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a photo tile and type 1 the add tile; with 2 pending items, positions 0 and 1
        // are photos and later positions are add tiles.
        return (this.hideAdd || position < app.pendingItems.size()) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Bitmap bitmap;
        PhotoItem item;
        int viewType = getItemViewType(position);
        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        if (viewType == 1) {
            photoHolder.deleteButton.setVisibility(View.GONE);
            photoHolder.addLayout.setVisibility(View.VISIBLE);
            return;
        }

        photoHolder.root.setVisibility(View.VISIBLE);
        photoHolder.deleteButton.setVisibility(View.VISIBLE);
        photoHolder.addLayout.setVisibility(View.GONE);

        // A slot past the pending items reaches this branch only when hideAdd is set, and it gets
        // an empty PhotoItem.
        if (app.pendingItems.size() <= position) {
            item = new PhotoItem();
        } else {
            item = app.pendingItems.get(position);
        }
        BitmapFactory.Options  options = new BitmapFactory.Options();
        bitmap = BitmapFactory.decodeFile(item.path, options);

        photoHolder.thumbImage.setImageBitmap(bitmap);
        if (isMinimumReached()) {
            photoHolder.deleteButton.setVisibility(View.GONE);
        } else {
            photoHolder.deleteButton.setVisibility(View.VISIBLE);
        }
        photoHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppUtils.startBounceAnimation(app, view);
                if (magiMagicSelectPhotosActivity.fromPreview) {
                    // Caps the selection limit at one below the tapped position, never below 0:
                    // with limit 10 and position 4 the limit becomes 3, and position 0 gives 0.
                    app.selectionLimit = Math.min(app.selectionLimit, Math.max(0, position - 1));
                }
                app.removePendingItemAt(position);
                // Rebinding every tile gives each delete button its new position after the removal
                // shifts later items down by one.
                notifyDataSetChanged();
                ItemClickListener itemClickListener = listener;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, item);
                }
                // Checked after the removal, so the message appears on the tap that brings the
                // count down to three or fewer.
                if (isMinimumReached()) {
                    Toast.makeText(activity,
                            "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public boolean isMinimumReached() {
        return app.pendingItems.size() <= 3 && magiMagicSelectPhotosActivity.fromPreview;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.magimagic_gallery_photo_item, viewGroup, false);
        return new PhotoViewHolder(this, view);
    }
}
