/*
 * Handles a tap on a track's use label. If the track exists on disk, either at its own link or at
 * the downloaded-copy path that MediaPaths gives, and is long enough, it releases the preview
 * player and opens the trim screen for a result. The two existence checks run one after the other
 * rather than as alternatives, so when both files exist, both branches run.
 */
package app.music.picker;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.files.FileUtils;
import app.files.MediaPaths;
import app.media.CacheState;

import selrenix.womb.wombo.magiTrimMusicActicity;

public class MusicItemClickListener implements View.OnClickListener {

    public final MusicListAdapter adapter;
    /**
     * Holds the adapter index captured when the row was bound. It is not refreshed if the list
     * changes later.
     */
    public final int position;
    public final MusicListAdapter.MusicViewHolder holder;

    @Override
    public void onClick(View v) {
        // First the link is tried as a plain file path.
        if (FileUtils.fileExists(adapter.musicItems.get(position).link)) {
            holder.useText.setVisibility(View.GONE);
            // Compares the length in milliseconds from getDuration with CacheState.duration. An
            // unreadable file yields 0.
            if (adapter.getDuration(adapter.musicItems.get(position).link) >= CacheState.duration) {
                // The shared preview player is released first so that it does not keep playing
                // under the trim screen.
                adapter.releasePlayer();
                Intent intent = new Intent(adapter.activity, magiTrimMusicActicity.class);
                intent.putExtra("link_music", adapter.musicItems.get(position).link);
                intent.putExtra("name_music", adapter.musicItems.get(position).name);
                // The trim screen is started for a result under request code 16, with the file
                // path and the track name as extras.
                adapter.activity.startActivityForResult(intent, 16);
            } else {
                Toast.makeText(adapter.activity, "Music too short", Toast.LENGTH_LONG).show();
            }
        }
        // Second check: the link is treated as a downloaded file name and mapped to its local path
        // by MediaPaths.
        if (FileUtils.fileExists(MediaPaths.getOnlineMusicPath(adapter.musicItems.get(position).link))){
            holder.useText.setVisibility(View.GONE);
            if (adapter.getDuration(MediaPaths.getOnlineMusicPath(adapter.musicItems.get(position).link)) >= CacheState.duration){
                adapter.releasePlayer();
                Intent intent = new Intent(adapter.activity, magiTrimMusicActicity.class);
                // Here the extra carries the mapped local path rather than the raw link.
                intent.putExtra("link_music", MediaPaths.getOnlineMusicPath(adapter.musicItems.get(position).link));
                intent.putExtra("name_music", adapter.musicItems.get(position).name);
                adapter.activity.startActivityForResult(intent, 16);
            } else {
                Toast.makeText(adapter.activity, "Music too short", Toast.LENGTH_LONG).show();
            }
        }
    }

    public MusicItemClickListener(MusicListAdapter adapter, int position, MusicListAdapter.MusicViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
