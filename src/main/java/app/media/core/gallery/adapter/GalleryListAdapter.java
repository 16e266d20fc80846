/*
 * Binds each AlbumItem to an inflated magiitem_album row: Glide loads the cover into imgAlbum and
 * the name goes into txtAlbum. A null list counts as empty; getItem and getView expect a non-null
 * list and a valid position.
 */
package app.media.core.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.media.core.gallery.model.AlbumItem;
import selrenix.womb.wombo.R;

/**
 * The picker's albums: each one's first image and its name.
 */
public class GalleryListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<AlbumItem> items;

    public GalleryListAdapter(Context context, ArrayList<AlbumItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public AlbumItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an album's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old image and name until both binds below overwrite them.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.magiitem_album, parent, false);
        Glide.with(context).load(items.get(position).cover).into((ImageView) view.findViewById(R.id.imgAlbum));
        ((TextView) view.findViewById(R.id.txtAlbum)).setText(items.get(position).name);
        return view;
    }
}
