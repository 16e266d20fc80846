/*
 * Forwards its raw input to a MarkerListener and keeps no position of its own. Touches become drag
 * start, drag and release with the finger's screen X; keys become nudges, presses and a stop. The
 * listener must be set before the marker can receive touches or keys, since only the focus change
 * checks for null.
 */
package talvano.magimagicview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.listener.MarkerListener;

/**
 * A start or end marker of the song trimmer: dragged by a finger, or focused and nudged with the
 * arrow keys. It tells its listener; the screen moves it.
 */
public class magiMagicMarkerView extends AppCompatImageView {
    private MarkerListener listener;

    public magiMagicMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable so it can take keyboard focus and receive the arrow keys.
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                // Screen X, so the value does not shift as the marker itself moves.
                listener.onMarkerDragStart(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerDrag(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onMarkerReleased(this);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && listener != null) {
            listener.onMarkerPressed(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // One unit per key press; the listener decides what a unit is.
                listener.onMarkerNudgeLeft(this, 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                listener.onMarkerNudgeRight(this, 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                listener.onMarkerDown(this);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Sent for every released key, arrow or not.
        listener.onScrollStop();
        return super.onKeyUp(keyCode, event);
    }
}
