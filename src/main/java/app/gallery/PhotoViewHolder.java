/*
 * Holds the views of one photo tile: the thumbnail, the delete button and the add tile layout.
 * They are looked up once when the holder is made, so PhotoAdapter can switch them on or off on
 * each bind.
 */
package app.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import selrenix.womb.wombo.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {
    public View root;
    public ImageView thumbImage;
    public ImageView deleteButton;
    public RelativeLayout addLayout;

    public PhotoViewHolder(PhotoAdapter adapter, View view) {
        super(view);
        this.root = view;
        this.thumbImage = view.findViewById(R.id.imgThumbs);
        this.deleteButton = this.root.findViewById(R.id.imgDeletePics);
        this.addLayout = this.root.findViewById(R.id.relplus);
    }
}
