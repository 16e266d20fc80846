/*
 * Reacts to the trim range slider. It stores the lower value as the trim activity's playPosition,
 * shows both ends as formatted times, and seeks the player to the lower end, resuming playback
 * once the seek completes. Any exception raised along the way is swallowed, and the remaining
 * steps are skipped.
 */
package app.media;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

import selrenix.womb.wombo.magiTrimMusicActicity;

public class TrimRangeChangeListener implements OnRangeSeekbarChangeListener {

    public final magiTrimMusicActicity trimActivity;

    public final TextView startText;
    public final TextView endText;

    public TrimRangeChangeListener(magiTrimMusicActicity trimActicity, TextView startText, TextView endText) {
        this.trimActivity = trimActicity;
        this.startText = startText;
        this.endText = endText;
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {
        try {
            // The value is truncated to an int and used as milliseconds, both for playPosition and
            // for the seekTo below.
            trimActivity.playPosition = minValue.intValue();
            startText.setText(magiTrimMusicActicity.formatTime((long) minValue.intValue()));
            endText.setText(magiTrimMusicActicity.formatTime((long) maxValue.intValue()));
            trimActivity.mediaPlayer.seekTo(minValue.intValue());
            // Every range change installs a new seek-complete listener, replacing the last one; it
            // restarts playback after each seek.
            trimActivity.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    trimActivity.mediaPlayer.start();
                }
            });
        } catch (Exception e) {
        }
    }
}
