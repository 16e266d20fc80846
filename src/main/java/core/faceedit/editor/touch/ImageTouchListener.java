/*
 * Drags a view with one finger and scales it evenly with two, updating translation and scale in
 * place on every move event. It always returns true so that it keeps receiving the whole gesture.
 * The last raw position and the last finger spread are the only state carried between events.
 */
package core.faceedit.editor.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and zooms it with two, so the face can be fitted into
 * the frame above it.
 */
public class ImageTouchListener implements View.OnTouchListener {
    /**
     * Screen coordinates, so moving the view does not shift the reference that the next move is
     * measured from.
     */
    private float lastX, lastY;
    private float lastSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(view, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen moves the view from its next position on.
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(view, event);
                    // Scales by the ratio of the spreads: at scale 1.5, a spread going from 200 to
                    // 240 pixels gives 1.8. A zero spread is skipped so nothing is divided by
                    // zero.
                    if (lastSpan > 0 && span > 0) {
                        float scale = view.getScaleX() * span / lastSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    lastSpan = span;
                } else if (!Float.isNaN(lastX)) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        return true;
    }

    /** The distance between the first two fingers on the screen (the event's are the view's own). */
    private static float span(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        // Example: at scale 2, fingers 100 screen pixels apart read 50 apart in the view's
        // coordinates, and this returns 100.
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
