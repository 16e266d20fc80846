/*
 * Runnable that binds the activity's loaded soundFile to the waveform view and resets the editor
 * state. It sets both song indices to -1 and clears dragging, scroll and fling; the start marker
 * goes to zero and the end marker to the full width. It then redraws, and starts playback from the
 * start marker if a song is selected.
 */
package app.songs.ui;

import talvano.magimagicactivity.magiMagicSongsListActivity;

public class LoadSoundTask implements Runnable {
    public final SoundFileLoader holder;

    public LoadSoundTask(SoundFileLoader holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        magiMagicSongsListActivity activity = this.holder.activity;
        activity.waveformView.setSoundFile(activity.soundFile);
        activity.waveformView.setDensity(activity.density);
        // maxPos is read only after the view has the sound file and density, and it caps endOffset
        // below.
        activity.maxPos = activity.waveformView.getMaxPixel();
        activity.pendingSongIndex = -1;
        activity.selectedSongIndex = -1;
        activity.dragging = false;
        activity.scrollOffset = 0;
        activity.targetOffset = 0;
        activity.flingVelocity = 0;
        activity.startOffset = activity.waveformView.secondsToPixels(0.0d);
        // Clamped below, so the end marker never passes maxPos.
        activity.endOffset = activity.waveformView.secondsToPixels((double) activity.maxPos);
        if (activity.endOffset > activity.maxPos) {
            activity.endOffset = activity.maxPos;
        }
        activity.updateDisplay();
        if (activity.songSelected) {
            activity.playFrom(activity.startOffset);
        }
    }
}
