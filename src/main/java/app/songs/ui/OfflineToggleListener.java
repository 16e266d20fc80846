/*
 * Click handler that switches the songs screen between the linMusic and linMusicOnline containers,
 * using the activity's autoPlay flag. When autoPlay is true it becomes false, linMusic shows and
 * the label reads "Online". When it is false, the reverse happens and the label reads "My Album".
 * Either way a playing MediaPlayer is paused, so audio from the list being left stops.
 */
package app.songs.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import talvano.magimagicactivity.magiMagicSongsListActivity;

import selrenix.womb.wombo.R;

public class OfflineToggleListener implements View.OnClickListener {
    public final magiMagicSongsListActivity activity;

    public OfflineToggleListener(magiMagicSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextView offlineText = (TextView) this.activity.findViewById(R.id.txtOfflineMusic);
        if (this.activity.autoPlay) {
            offlineText.setText("Online");
            this.activity.autoPlay = false;
            this.activity.findViewById(R.id.linMusic).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.linMusicOnline).setVisibility(View.GONE);
            MediaPlayer player = this.activity.mediaPlayer;
            // The null check covers the case where no player has been created yet; a paused or
            // stopped player is left alone.
            if (player != null && player.isPlaying()) {
                this.activity.mediaPlayer.pause();
                return;
            }
            return;
        }
        offlineText.setText("My Album");
        this.activity.autoPlay = true;
        this.activity.findViewById(R.id.linMusic).setVisibility(View.GONE);
        this.activity.findViewById(R.id.linMusicOnline).setVisibility(View.VISIBLE);
        MediaPlayer player = this.activity.mediaPlayer;
        if (player != null && player.isPlaying()) {
            this.activity.mediaPlayer.pause();
        }
    }
}
