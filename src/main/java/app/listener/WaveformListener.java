/*
 * Callbacks only; every x is in the waveform view's own coordinates, and the screen that
 * implements them decides what each gesture does.
 */
package app.listener;

/**
 * What the song trimmer's waveform tells its screen: a finger's press, moves and release, a
 * fling, and each time it has drawn itself.
 */
public interface WaveformListener {
    /** A finger went down at view x. */
    void onScrollStart(float x);

    /** The finger moved to view x. */
    void onScroll(float x);

    /** The finger was lifted (a tap when it came soon after the press). */
    void onWaveformTap();

    /**
     * velocityX is the horizontal speed of the fling.
     */
    void onFling(float velocityX);

    /** The waveform was laid out and drawn. */
    void onWaveformLayout();

    void onWaveformIdle();
}
