/* Stand-in for AudioWife (nl.changer.audiowife, not served by a registry): one shared player over
 * MediaPlayer that plays a Uri, toggles a play and a pause view and follows the playback on a
 * seek bar. Only the members the app calls. */
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import java.io.IOException;

public class AudioWife {
    private static final int UPDATE_MILLIS = 100;
    private static AudioWife instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateSeekBar = new Runnable() {
        @Override
        public void run() {
            if (player != null && seekBar != null) {
                seekBar.setProgress(player.getCurrentPosition());
                handler.postDelayed(this, UPDATE_MILLIS);
            }
        }
    };
    private MediaPlayer player;
    private SeekBar seekBar;
    private View playView;
    private View pauseView;

    public static AudioWife getInstance() {
        if (instance == null) {
            instance = new AudioWife();
        }
        return instance;
    }

    /** Prepares the Uri for playing, in place of whatever played before. */
    public AudioWife init(Context context, Uri uri) throws IOException {
        release();
        player = new MediaPlayer();
        player.setDataSource(context, uri);
        player.prepare();
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(updateSeekBar);
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            showPlaying(false);
        });
        return this;
    }

    public AudioWife setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        seekBar.setMax(player.getDuration());
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return this;
    }

    public AudioWife setPlayView(View view) {
        playView = view;
        view.setOnClickListener(v -> play());
        return this;
    }

    public AudioWife setPauseView(View view) {
        pauseView = view;
        view.setOnClickListener(v -> pause());
        return this;
    }

    public void play() {
        // With no player this returns quietly; the library's play throws IllegalStateException
        // when init has not been called first.
        if (player == null) {
            return;
        }
        player.start();
        showPlaying(true);
        handler.removeCallbacks(updateSeekBar);
        handler.post(updateSeekBar);
    }

    public void pause() {
        if (player == null) {
            return;
        }
        player.pause();
        handler.removeCallbacks(updateSeekBar);
        showPlaying(false);
    }

    /** Stops and frees the player; init starts a new one. */
    public void release() {
        handler.removeCallbacks(updateSeekBar);
        if (player != null) {
            player.release();
            player = null;
        }
        showPlaying(false);
    }

    private void showPlaying(boolean playing) {
        if (playView != null) {
            playView.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (pauseView != null) {
            pauseView.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }
}
