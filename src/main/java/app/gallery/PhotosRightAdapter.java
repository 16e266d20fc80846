/*
 * Holds no list of its own: the count and the paths come from
 * app.getImagesForBucket(app.currentBucketId) every time, so changing the current bucket and
 * notifying is enough to switch the grid. A tap stores the index and the cell in public fields and
 * then starts the crop activity. Those fields hold the last tap until the next one, so the result
 * handling has to read them before another tap can overwrite them.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import talvano.magiMagicMyApplication;
import talvano.magimagiccrop.magiMagicActivityCrop;

import selrenix.womb.wombo.R;

/**
 * The photo picker's grid of the open folder's photos. A tap sends the photo to the crop screen
 * (request 300), remembering which photo and which cell it was; the picker takes the crop's result
 * from there.
 */
public class PhotosRightAdapter extends RecyclerView.Adapter<PhotosRightAdapter.PhotoHolder> {
    public Activity activity;
    public magiMagicMyApplication app;
    /** Index in the open folder of the photo last sent to the crop screen. */
    public int position;
    /** The cell of that photo. */
    public View clickedView;
    public ItemClickListener listener;

    public PhotosRightAdapter(Activity activity) {
        this.activity = activity;
        this.app = magiMagicMyApplication.instance;
    }

    @Override
    public int getItemCount() {
        // Uses the same lookup as onBindViewHolder, so the count and the bound paths always come
        // from the same bucket.
        return app.getImagesForBucket(app.currentBucketId).size();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(activity).inflate(R.layout.magimagic_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, final int index) {
        // index is the position at bind time, and imagePath is captured with it, so a tap opens
        // the photo this cell shows.
        final String imagePath = app.getImagesForBucket(app.currentBucketId).get(index).imagePath;
        Glide.with(activity).load(imagePath).into(holder.photoImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the activity starts, so they are already in place when its result
                // comes back.
                position = index;
                clickedView = view;
                // The crop screen reads the Uri's text as a file path, so it is the bare path.
                Intent intent = new Intent(activity, magiMagicActivityCrop.class);
                // Sent as a Parcelable Uri under "mUrl"; Uri.parse of a bare path gives a uri
                // without a scheme.
                intent.putExtra("mUrl", Uri.parse(imagePath));
                // The result handling must match request code 300 to take this crop.
                activity.startActivityForResult(intent, 300);
            }
        });
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public ImageView photoImage;

        public PhotoHolder(View view) {
            super(view);
            photoImage = view.findViewById(R.id.imgPhoto);
        }
    }
}
