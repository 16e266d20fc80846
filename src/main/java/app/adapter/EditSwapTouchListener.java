/*
 * A touch listener that keeps nothing and returns false, so every touch passes on to the view's
 * other handlers.
 */
package app.adapter;

import android.view.MotionEvent;
import android.view.View;

public class EditSwapTouchListener implements View.OnTouchListener {
    public EditSwapTouchListener(EditSwapAdapter adapter) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
