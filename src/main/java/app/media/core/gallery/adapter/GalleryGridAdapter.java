/*
 * Feeds a grid with one ImageView cell per ImageItem, sized cellSize by cellSize, centre-cropped,
 * with Glide loading the item's path. A null list counts as empty, but getItem, getItemId and
 * getView expect a non-null list and a valid position.
 */
package app.media.core.gallery.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.media.core.gallery.model.ImageItem;

/**
 * The images of one album, in square cells of the given size.
 */
public class GalleryGridAdapter extends BaseAdapter {
    public Activity context;
    public ArrayList<ImageItem> items;
    public final int cellSize;

    public GalleryGridAdapter(Activity context, ArrayList<ImageItem> items, int cellSize) {
        this.context = context;
        this.items = items;
        this.cellSize = cellSize;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the images' own ids rather than positions, so two items sharing an id get
        // the same row id.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView was made by this method, so it is already an ImageView; every
        // bind still resets its size, scale and image.
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(items.get(position).path).into(view);
        return view;
    }
}
