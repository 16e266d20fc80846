/*
 * Handles a tap on a track row by previewing the track through the adapter's shared MediaPlayer.
 * It first hides the previously shown use label and releases any playing preview. It then takes
 * one of three paths: a link that is itself an existing file is played directly; a link with no
 * downloaded copy is fetched by DownloadTask behind a progress dialog and played after the dialog
 * closes on success; any other link plays its downloaded copy. Each path shows this row's use
 * label and records it as adapter.playingText so the next tap can hide it. Any exception that
 * reaches the outer catch is dropped with no message.
 */
package app.music.picker;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import app.files.FileUtils;
import app.files.MediaPaths;
import app.media.DownloadTask;

import selrenix.womb.wombo.libmagi.magiAppConst;

public class MusicPlayClickListener implements View.OnClickListener {

    public final MusicListAdapter adapter;
    public final MusicListAdapter.MusicViewHolder holder;
    public final int position;

    @Override
    public void onClick(View v) {
        try {
            // On the very first tap there is no earlier label, so this row's own label stands in.
            if (adapter.playingText == null){
                adapter.playingText = holder.useText;
            }
            // A visible label means a preview from an earlier tap is active. Hiding the label and
            // releasing the player stops that preview, even when the same row is tapped again;
            // that row is then played afresh below.
            if (adapter.playingText.getVisibility() == View.VISIBLE){
                adapter.playingText.setVisibility(View.GONE);
                adapter.releasePlayer();
            }
            if (FileUtils.fileExists(adapter.musicItems.get(position).link)){
                holder.useText.setVisibility(View.VISIBLE);
                adapter.playingText = holder.useText;

                // Any player left over is released and replaced, so the adapter holds only one
                // MediaPlayer.
                if (adapter.player != null){
                    adapter.player.release();
                }
                adapter.player = null;
                adapter.player = new MediaPlayer();
                try {
                    adapter.player.setDataSource(adapter.musicItems.get(position).link);
                    // prepare() blocks until the source is ready or throws. A failure is only
                    // printed, and the new player stays unstarted.
                    adapter.player.prepare();
                    adapter.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            adapter.player.start();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (!FileUtils.fileExists(MediaPaths.getOnlineMusicPath(adapter.musicItems.get(position).link))){
                holder.useText.setVisibility(View.VISIBLE);
                adapter.playingText = holder.useText;

                // Horizontal progress from 0 to 100. The dialog is cancelable, so the user can
                // abandon the download by dismissing it.
                final ProgressDialog progressDialog = new ProgressDialog(adapter.activity);
                progressDialog.setMessage("Downloading file. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);

                // The download address is the server base, the fixed music folder and the link,
                // with spaces turned into %20, e.g. the link "my song.mp3" ends in my%20song.mp3.
                // The raw link is also passed to the task.
                final DownloadTask task = new DownloadTask(adapter.activity, progressDialog,
                        (magiAppConst.sortUrl + "/Magi/music/" + adapter.musicItems.get(position).link).replace(" ", "%20"), adapter.musicItems.get(position).link);
                task.execute();

                // Every dismissal lands here, and task.succeeded tells a finished download from an
                // abandoned one.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (!task.succeeded) {
                            // Marks the task as cancelled and tells the user.
                            task.cancelled = true;
                            Toast.makeText(adapter.activity, "Download is canceled", Toast.LENGTH_SHORT).show();
                        } else {
                            // Plays only if the file actually exists at the mapped path after the
                            // download.
                            if (FileUtils.fileExists(MediaPaths.getOnlineMusicPath(adapter.musicItems.get(position).link))) {
                                holder.useText.setVisibility(View.VISIBLE);
                                adapter.playingText = holder.useText;

                                if (adapter.player != null) {
                                    adapter.player.release();
                                }
                                adapter.player = null;
                                adapter.player = new MediaPlayer();
                                try {
                                    adapter.player.setDataSource(MediaPaths.getOnlineMusicPath(adapter.musicItems.get(position).link));
                                    adapter.player.prepare();
                                    adapter.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayer) {
                                            adapter.player.start();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
            else {
                // Already downloaded: play the local copy
                holder.useText.setVisibility(View.VISIBLE);
                adapter.playingText = holder.useText;

                if (adapter.player != null) {
                    adapter.player.release();
                }
                adapter.player = null;
                adapter.player = new MediaPlayer();
                try {
                    adapter.player.setDataSource(MediaPaths.getOnlineMusicPath(adapter.musicItems.get(position).link));
                    adapter.player.prepare();
                    adapter.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            adapter.player.start();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    public MusicPlayClickListener(MusicListAdapter adapter, MusicListAdapter.MusicViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
