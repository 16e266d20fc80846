/*
 * checkedItems, keyed by position, holds at most one true entry: the constructor marks row 0, and
 * a click clears the map before marking the tapped row. A click then stops playback, writes the
 * song into the activity's selectedSong, selectedPath and songSelected, asks the activity to load
 * it, and rebinds every row so the old check disappears.
 */
package app.songs;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.SongItem;
import talvano.magimagicactivity.magiMagicSongsListActivity;
import util.StringAppender;

import selrenix.womb.wombo.R;

/**
 * The song trimmer's device songs, one checkable row each; the first is chosen when the list
 * opens. Checking a row loads that song into the waveform.
 */
public class LocalSongsAdapter extends RecyclerView.Adapter<LocalSongsAdapter.SongHolder> {
    public final magiMagicSongsListActivity activity;
    /**
     * A raw list; each entry is cast to SongItem when its row binds.
     */
    public final ArrayList songs;
    public SparseBooleanArray checkedItems = new SparseBooleanArray();

    public LocalSongsAdapter(magiMagicSongsListActivity activity, ArrayList songs) {
        this.activity = activity;
        this.songs = songs;
        // Row 0 starts checked, even when the list is empty.
        checkedItems.put(0, true);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongHolder(StringAppender.inflate(parent, R.layout.magimagic_music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SongHolder holder, final int position) {
        final SongItem song = (SongItem) songs.get(position);
        holder.checkBox.setText(song.displayName);
        // The check is set from the map on every bind, because a recycled holder still shows the
        // check of the row it last held.
        holder.checkBox.setChecked(checkedItems.get(position, false));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedItems.clear();
                checkedItems.put(position, true);
                activity.stopPlayback();
                activity.selectedSong = song;
                activity.selectedPath = song.path;
                activity.songSelected = true;
                activity.loadSelectedSong();
                notifyDataSetChanged();
            }
        });
    }

    public static class SongHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public SongHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.appChkBox);
        }
    }
}
