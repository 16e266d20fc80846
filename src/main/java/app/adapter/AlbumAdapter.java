/*
 * Shows a list of AlbumItem entries as cards, each with the album's name and its cover image
 * loaded through ImageLoader. The adapter reads from the list the caller passes in, so rows show
 * whatever that list holds when the RecyclerView asks for them. A tap on a card's thumbnail goes
 * through an AlbumClickListener, which carries the row's position back to the OnAlbumClickListener
 * given at construction.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.media.core.gallery.model.AlbumItem;
import image.ImageLoader;
import util.StringAppender;
import selrenix.womb.wombo.R;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, and getItemCount and onBindViewHolder
     * read positions straight from that list.
     */
    public ArrayList<AlbumItem> albums = new ArrayList<>();
    public Context context;
    public OnAlbumClickListener listener;
    public int counter = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(StringAppender.inflate(parent, R.layout.magimagic_item_album_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        albumViewHolder.title.setText(albums.get(position).name);
        ImageLoader.fromContext(context).load(albums.get(position).cover).into(albumViewHolder.thumbnail);
        // Each bind makes a new listener holding the position this holder now shows, so a recycled
        // holder's old listener is replaced.
        albumViewHolder.thumbnail.setOnClickListener(new AlbumClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public AlbumAdapter(Context context, ArrayList<AlbumItem> albums, OnAlbumClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
        ArrayList<AlbumItem> arrayList = new ArrayList<>();
        for (int i = 0; i < albums.size(); i++) {
            if (this.counter == 5)
                this.counter = 0;
            this.counter++;
        }
    }

    /**
     * Callback for a tapped album card, where position is an index into the adapter's albums list.
     */
    public interface OnAlbumClickListener {
        void onItemClick(int position);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView frame;

        public ImageView thumbnail;

        public TextView title;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            this.frame = itemView.findViewById(R.id.frame);
            this.title = itemView.findViewById(R.id.title);
        }
    }
}
