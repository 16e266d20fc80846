/*
 * A BaseAdapter over a song list owned by the caller, reusing row views that are handed back.
 * Previews play on the static AppStorage.songPlayer, so playback is not tied to this adapter, and
 * playingPosition is the only link between the player and a row. Every tap calls stopPlayback
 * first, so at most one player is ever live, and then redraws the whole list so the play and pause
 * icons follow playingPosition.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.AppUtils;
import app.model.SongItem;
import app.ui.dimens.util.AppStorage;

import selrenix.womb.wombo.R;

/**
 * The device song list: a row per song with its title and length. Its play button previews the
 * song (one at a time, on AppStorage.songPlayer); "Use" returns the song's path to the caller
 * under "key" and closes the list.
 */
public class SongListAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList<SongItem> songs;
    /** The row whose song is playing, -1 for none. */
    public int playingPosition = -1;

    public SongListAdapter(Activity activity, ArrayList<SongItem> songs) {
        this.activity = activity;
        this.songs = songs;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Reused rows keep their inflated view; every text, icon and listener is set again below,
        // so nothing from an earlier song remains.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.mbit_song_item, parent, false);
        }
        final SongItem song = songs.get(position);
        ((TextView) view.findViewById(R.id.txtSongName)).setText(song.title);
        ((TextView) view.findViewById(R.id.txtSongDuration)).setText(AppUtils.formatDuration(song.duration));
        ImageView play = view.findViewById(R.id.imgPlaySong);
        // The icon depends only on playingPosition at bind time, which is why the click handler
        // ends with notifyDataSetChanged.
        play.setImageResource(position == playingPosition ? R.drawable.lyr_pause : R.drawable.lyr_play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before stopPlayback resets playingPosition to -1: a tap on the playing row
                // only stops it, and a tap on another row switches songs.
                boolean wasPlaying = position == playingPosition;
                stopPlayback();
                if (!wasPlaying) {
                    try {
                        AppStorage.songPlayer = new MediaPlayer();
                        AppStorage.songPlayer.setDataSource(song.path);
                        // prepare is synchronous, so the UI thread waits while the file is opened.
                        AppStorage.songPlayer.prepare();
                        AppStorage.songPlayer.start();
                        // Set only after start succeeds; on failure the row is left as not playing
                        // and the error is logged.
                        playingPosition = position;
                    } catch (Exception e) {
                        Log.e("SongListAdapter", "Cannot play " + song.path, e);
                    }
                }
                notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.txtUseSong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the preview before the list closes, so it does not go on playing in the
                // caller.
                stopPlayback();
                // The caller reads the chosen path from the result intent under "key".
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("key", song.path));
                activity.finish();
            }
        });
        return view;
    }

    /** Stops and lets go of the song that plays, if one does. */
    public void stopPlayback() {
        if (AppStorage.songPlayer != null) {
            // stop is called only while playing; release runs either way, and nulling the field
            // makes the next preview build a fresh player.
            if (AppStorage.songPlayer.isPlaying()) {
                AppStorage.songPlayer.stop();
            }
            AppStorage.songPlayer.release();
            AppStorage.songPlayer = null;
        }
        // Reset even when there was no player, so no row is left showing pause.
        playingPosition = -1;
    }
}
