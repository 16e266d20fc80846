/* Stands in for the sticker view library that the photo editor names under renamed packages
 * (com.video.lyricalvideo.xiaopo.flying.magisticker, com.photo.editor.sticker.core.icon,
 * app.sticker.lyrics.widget.sticker.core, app.sticker.lyrics.overlay.view.core), which no registry
 * serves: the view that holds the stickers. A touch picks the sticker under it and moves it; the
 * picked sticker gets a frame and the icons at its corners, each doing its event. Locked, it draws
 * the stickers alone and takes no touch. */
package com.video.lyricalvideo.xiaopo.flying.magisticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.photo.editor.sticker.core.icon.StickerIcon;

import java.util.ArrayList;
import java.util.List;

public class MagiStickerView extends View {
    public boolean locked;
    /** Keeps a moved sticker's centre inside the view. */
    public boolean constrained;
    public final List<Sticker> stickers = new ArrayList<>();
    public List<StickerIcon> icons = new ArrayList<>();
    /** The sticker picked last, which the icons act on; null when none. */
    public Sticker current;
    private StickerIcon touchedIcon;
    private final Matrix downMatrix = new Matrix();
    private float downX, downY;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MagiStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** Adds the sticker now if the view has its size, else once it has. */
    public void addSticker(Sticker sticker, int position) {
        if (isLaidOut()) {
            addStickerImmediately(sticker, position);
        } else {
            post(() -> addStickerImmediately(sticker, position));
        }
    }

    /** Adds the sticker at the centre (position 1) or at the left-top, picked and on top of the others. */
    public void addStickerImmediately(Sticker sticker, int position) {
        // Any position but 1 puts the sticker's left-top at the view's left-top here; the library
        // reads position as flags for top, bottom, left, right and centre, so it can also place a
        // sticker at the other edges.
        sticker.matrix.reset();
        if (position == 1) {
            sticker.matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        } else {
            sticker.matrix.postTranslate(sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        }
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    public void removeCurrentSticker() {
        stickers.remove(current);
        current = null;
        invalidate();
    }

    /** Mirrors the picked sticker left to right. */
    public void flipCurrentSticker() {
        if (current != null) {
            current.matrix.preScale(-1, 1);
            invalidate();
        }
    }

    /** Scales and turns the picked sticker about its centre as the touch moves from where it went down. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (current == null) {
            return;
        }
        float[] c = {0, 0};
        downMatrix.mapPoints(c);
        double from = Math.hypot(downX - c[0], downY - c[1]);
        double to = Math.hypot(event.getX() - c[0], event.getY() - c[1]);
        float degrees = (float) Math.toDegrees(Math.atan2(event.getY() - c[1], event.getX() - c[0])
                - Math.atan2(downY - c[1], downX - c[0]));
        current.matrix.set(downMatrix);
        if (from > 0) {
            current.matrix.postScale((float) (to / from), (float) (to / from), c[0], c[1]);
        }
        current.matrix.postRotate(degrees, c[0], c[1]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            canvas.translate(-sticker.getWidth() / 2f, -sticker.getHeight() / 2f);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (locked || current == null) {
            return;
        }
        float[] p = current.corners();
        canvas.drawLine(p[0], p[1], p[2], p[3], framePaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], framePaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], framePaint);
        canvas.drawLine(p[4], p[5], p[0], p[1], framePaint);
        for (StickerIcon icon : icons) {
            icon.x = p[icon.position * 2];
            icon.y = p[icon.position * 2 + 1];
            Drawable d = icon.drawable;
            int r = icon.radius();
            d.setBounds((int) icon.x - r, (int) icon.y - r, (int) icon.x + r, (int) icon.y + r);
            d.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = null;
                if (current != null) {
                    for (StickerIcon icon : icons) {
                        if (Math.hypot(x - icon.x, y - icon.y) <= icon.radius()) {
                            touchedIcon = icon;
                        }
                    }
                }
                if (touchedIcon == null) {
                    current = null;
                    for (Sticker sticker : stickers) {
                        if (sticker.contains(x, y)) {
                            current = sticker;
                        }
                    }
                }
                if (current != null) {
                    downMatrix.set(current.matrix);
                }
                downX = x;
                downY = y;
                invalidate();
                return current != null;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null && touchedIcon.iconEvent != null) {
                    touchedIcon.iconEvent.onActionMove(this, event);
                } else if (touchedIcon == null && current != null) {
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        float[] c = {0, 0};
                        current.matrix.mapPoints(c);
                        current.matrix.postTranslate(Math.min(Math.max(c[0], 0), getWidth()) - c[0],
                                Math.min(Math.max(c[1], 0), getHeight()) - c[1]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null && touchedIcon.iconEvent != null) {
                    touchedIcon.iconEvent.onActionUp(this, event);
                }
                touchedIcon = null;
                return true;
            // A second finger's events land here and do nothing, so there is no pinch; the
            // library's view also zooms and turns the picked sticker with two fingers.
            default:
                return true;
        }
    }
}
