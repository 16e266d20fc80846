/*
 * Shows a RecyclerView list of MusicItem tracks with their name, duration text and album art, and
 * owns the single MediaPlayer used for previews. onBindViewHolder attaches a
 * MusicPlayClickListener to each row and a MusicItemClickListener to the row's use label. Those
 * listeners read musicItems, replace player and playingText, and call getDuration and
 * releasePlayer here. player and playingText are shared by all rows, so one preview player and one
 * tracked use label exist at any time.
 */
package app.music.picker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.files.FileUtils;
import app.files.MediaPaths;

import java.util.List;

import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;
import selrenix.womb.wombo.magiListMusicActivity;

public class MusicListAdapter extends RecyclerView.Adapter {

    /**
     * Used as the Context for the row overlay, for Glide loads and dialogs, and for starting the
     * trim screen.
     */
    public magiListMusicActivity activity;
    /**
     * This is the backing list, read by index and kept by reference rather than copied. Changes to
     * it need a notify call before rows show them.
     */
    public List<MusicItem> musicItems;

    /**
     * Use label of the row last tapped for preview. It is null until the first tap.
     */
    public TextView playingText = null;
    /**
     * Shared preview player. It is null before the first preview and after a successful
     * releasePlayer.
     */
    public MediaPlayer player;
    public MusicListAdapter(magiListMusicActivity activity, List<MusicItem> musicItems) {
        this.musicItems = musicItems;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so there is a single view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        return musicItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.magiitem_music_list, viewGroup, false);
        return new MusicListAdapter.MusicViewHolder(v);
    }

    /**
     * Reads the duration metadata in milliseconds, e.g. a 3:05 track gives 185000. Any failure
     * returns 0, including a missing file or a null or non-numeric value; 0 then counts as too
     * short in MusicItemClickListener.
     */
    public int getDuration(String file) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file);
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MusicListAdapter.MusicViewHolder holder = (MusicListAdapter.MusicViewHolder) viewHolder;

        // The listeners are rebuilt on every bind so that a recycled holder carries its current
        // position and views.
        holder.useText.setOnClickListener(new MusicItemClickListener(this, position, holder));
        holder.itemLayout.setOnClickListener(new MusicPlayClickListener(this, holder, position));


        // A null or empty name gets a fixed placeholder title.
        if (musicItems.get(position).name == null || musicItems.get(position).name.equals("")){
            holder.nameText.setText("#unny Video");

        } else {
            String nameString;
            // Names longer than 35 characters are cut to their first 35 characters plus "..", e.g.
            // a 40-character name is shown as 37 characters.
            if (musicItems.get(position).name.length() > 35) {
                nameString = musicItems.get(position).name.substring(0, 35) + "..";
            } else {
                nameString = musicItems.get(position).name;
            }
            holder.nameText.setText("" + nameString);
        }


        // Duration text is set only when it is present. Otherwise the view keeps its old text:
        // "Loading..." on a new holder, or the previous track's duration on a recycled one.
        if (musicItems.get(position).duration != null && !musicItems.get(position).duration.equals("")){
                holder.timeText.setText(musicItems.get(position).duration);
        }

        if (position < 0 && position > musicItems.size() - 1){
            Glide.with((Activity) activity).clear(holder.thumbnail);
        } else {
            // Clearing the image first stops a recycled row from showing the previous track's art
            // while the new load runs.
            holder.thumbnail.setImageBitmap(null);
            // These options cache the decoded resource on disk, load at high priority and skip the
            // memory cache. They are applied only to the downloaded-copy loads below, not to the
            // local-file load.
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            options.priority(Priority.HIGH);
            options.skipMemoryCache(true);

            // A local file looks up art by its own path; anything else uses the path of its
            // downloaded copy.
            if (FileUtils.fileExists(musicItems.get(position).link)) {
                Glide.with((Activity) activity).load(getAlbumArtUri(activity, musicItems.get(position).link)).error(R.drawable.default_music).into(holder.thumbnail);
            } else {
                Uri uri = getAlbumArtUri(activity, MediaPaths.getOnlineMusicPath(musicItems.get(position).link));
                // A null uri, meaning no MediaStore match, is loaded with the default art as the
                // placeholder. A found uri uses the default art as the error image instead.
                if (uri == null) {
                    Glide.with((Activity) activity).load(uri).apply(options).placeholder(R.drawable.default_music).into(holder.thumbnail);
                } else {
                    Glide.with((Activity) activity).load(uri).apply(options).error(R.drawable.default_music).into(holder.thumbnail);
                }
            }
        }
    }

    /**
     * Finds the MediaStore audio row whose _data column equals the path and appends that row's
     * album_id to the albumart content uri, e.g. album 42 gives the base uri with /42 on the end.
     * Returns null when no row matches or when the query throws.
     */
    public Uri getAlbumArtUri(Context context, String path) {
        try {
            String[] projection = {"_id", "album_id"};
            Cursor cursor = context
                    .getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            "_data=? ", new String[]{path}, null);
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {

                int albumIndex = cursor.getColumnIndex("album_id");
                long albumId = cursor.getLong(albumIndex);

                Uri artworkUri = Uri
                        .parse("content://media/external/audio/albumart");

                Uri uri = ContentUris.withAppendedId(artworkUri, albumId);

                cursor.close();
                return uri;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Holds the row's views. It is an inner class because the overlay needs the adapter's activity
     * as its Context.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;
        public FrameLayout overlayLayout;
        public ImageView thumbnail;
        public TextView nameText;
        public TextView timeText;
        public TextView useText;


        public MusicViewHolder(View v) {
            super(v);
            itemLayout = (FrameLayout) v.findViewById(R.id.layout_item);
            nameText = (TextView) v.findViewById(R.id.txtName);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.leftMargin = (int) (magiDrawerActivity.screenHeight * 0.11);
            layoutParams.topMargin = (int) (magiDrawerActivity.screenHeight * 0.02);

            nameText.setText("Loading...");

            // The overlay is a square whose side is 9% of the screen height. It sits 2% of the
            // screen width from the left and 2% of the height from the top, e.g. a screenHeight of
            // 2000 gives a 180-pixel square at top margin 40.
            overlayLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams((int) (magiDrawerActivity.screenHeight * 0.09f),
                    (int) (magiDrawerActivity.screenHeight * 0.09f));

            overlayParams.leftMargin = (int) (magiDrawerActivity.screenWidth * 0.02);
            overlayParams.topMargin = (int) (magiDrawerActivity.screenHeight * 0.02);
            overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
            overlayLayout.setLayoutParams(overlayParams);


            thumbnail = (ImageView) v.findViewById(R.id.imgAudio);
            useText = (TextView) v.findViewById(R.id.txtUse);
            // The use label starts hidden; the play listener shows it on the row being previewed.
            useText.setVisibility(View.GONE);

            timeText = (TextView) v.findViewById(R.id.txtTime);
            // Placeholder text that stays until bind sets a duration.
            timeText.setText("Loading...");
        }
    }

    /**
     * Stops and frees the shared player and sets it to null so that the next tap builds a new one.
     * If stop or release throws, the method returns early and player keeps its old reference.
     */
    public void releasePlayer(){
        if (player != null){
            try {
                player.stop();
                player.release();
                player = null;
            } catch (Exception e){
                return;
            }
        }
    }

}
