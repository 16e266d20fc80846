/* Stands in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar, not served): a bar from a
 * minimum to a maximum with two thumbs that select a range. Dragging moves the nearer thumb; with a
 * fixed gap both move together, so the range keeps its length. Only the members the app calls. */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    /** The data type whose values are whole numbers. */
    private static final int INTEGER = 2;
    private static final int THUMB = 48;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue, maxValue = 100, minStartValue, maxStartValue = 100, fixGap;
    private float selectedMin, selectedMax;
    private int dataType;
    private int barColor = 0xFF5D5D5D, barHighlightColor = 0xFFFFA500;
    private int leftThumbColor, leftThumbHighlightColor, rightThumbColor, rightThumbHighlightColor;
    /** The thumb being dragged: 0 none, 1 left, 2 right. */
    private int pressed;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    /** The range's fixed length, in values (0: none). */
    public CrystalRangeSeekbar setFixGap(float fixGap) {
        this.fixGap = fixGap;
        return this;
    }

    public CrystalRangeSeekbar setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public CrystalRangeSeekbar setBarColor(int color) {
        barColor = color;
        return this;
    }

    public CrystalRangeSeekbar setBarHighlightColor(int color) {
        barHighlightColor = color;
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbColor(int color) {
        leftThumbColor = color;
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbHighlightColor(int color) {
        leftThumbHighlightColor = color;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbColor(int color) {
        rightThumbColor = color;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbHighlightColor(int color) {
        rightThumbHighlightColor = color;
        return this;
    }

    /** Takes the values set so far: the range starts at the start values, inside the bar. */
    public void apply() {
        selectedMin = Math.max(minValue, Math.min(minStartValue, maxValue));
        selectedMax = Math.max(selectedMin, Math.min(maxStartValue, maxValue));
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        // The library tells a new listener the current range at once, but here it only hears of
        // later drags.
        this.listener = listener;
    }

    /**
     * Only INTEGER rounds to a whole number, and every other type gives a Float here, where the
     * library gives a Long, Double, Short or Byte as the type asks.
     */
    private Number value(float value) {
        return dataType == INTEGER ? (Number) Math.round(value) : (Number) value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(THUMB, heightMeasureSpec));
    }

    private float toX(float value) {
        float span = maxValue - minValue;
        return THUMB / 2f + (span <= 0 ? 0 : (value - minValue) / span * (getWidth() - THUMB));
    }

    private float toValue(float x) {
        float track = Math.max(1, getWidth() - THUMB);
        return minValue + Math.max(0, Math.min(1, (x - THUMB / 2f) / track)) * (maxValue - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(THUMB / 6f);
        paint.setColor(barColor);
        canvas.drawLine(toX(minValue), y, toX(maxValue), y, paint);
        paint.setColor(barHighlightColor);
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        paint.setColor(pressed == 1 ? leftThumbHighlightColor : leftThumbColor);
        canvas.drawCircle(toX(selectedMin), y, THUMB / 2f, paint);
        paint.setColor(pressed == 2 ? rightThumbHighlightColor : rightThumbColor);
        canvas.drawCircle(toX(selectedMax), y, THUMB / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = Math.abs(value - selectedMin) <= Math.abs(value - selectedMax) ? 1 : 2;
                break;
            case MotionEvent.ACTION_MOVE:
                move(value);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(value);
                pressed = 0;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /** Puts the dragged thumb at the value; a fixed gap carries the other along, inside the bar. */
    private void move(float value) {
        if (pressed == 1) {
            selectedMin = fixGap > 0 ? Math.min(value, maxValue - fixGap) : Math.min(value, selectedMax);
            selectedMax = fixGap > 0 ? selectedMin + fixGap : selectedMax;
        } else if (pressed == 2) {
            selectedMax = fixGap > 0 ? Math.max(value, minValue + fixGap) : Math.max(value, selectedMin);
            selectedMin = fixGap > 0 ? selectedMax - fixGap : selectedMin;
        } else {
            return;
        }
        selectedMin = Math.max(minValue, selectedMin);
        selectedMax = Math.min(maxValue, selectedMax);
        if (listener != null) {
            listener.valueChanged(value(selectedMin), value(selectedMax));
        }
    }
}
