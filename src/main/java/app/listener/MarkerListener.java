/*
 * A callback contract only: the marker view calls these methods and the trimmer screen implements
 * them, so all position logic lives in the screen.
 */
package app.listener;

import talvano.magimagicview.magiMagicMarkerView;

/**
 * What a marker of the song trimmer tells its screen: touches (drag start, drag, release), focus,
 * and the keys that nudge it a step left or right.
 */
public interface MarkerListener {
    /** The marker took the focus. */
    void onMarkerPressed(magiMagicMarkerView marker);

    /** Enter (or the d-pad centre) on a focused marker. */
    void onMarkerDown(magiMagicMarkerView marker);

    /** A finger went down on the marker at screen x. */
    void onMarkerDragStart(magiMagicMarkerView marker, float x);

    /** The finger moved to screen x. */
    void onMarkerDrag(magiMagicMarkerView marker, float x);

    /**
     * The finger was lifted after a drag.
     */
    void onMarkerReleased(magiMagicMarkerView marker);

    /**
     * pixels is how far one key press moves the marker left.
     */
    void onMarkerNudgeLeft(magiMagicMarkerView marker, int pixels);

    /**
     * pixels is how far one key press moves the marker right.
     */
    void onMarkerNudgeRight(magiMagicMarkerView marker, int pixels);

    /** The nudging key was let go. */
    void onScrollStop();
}
