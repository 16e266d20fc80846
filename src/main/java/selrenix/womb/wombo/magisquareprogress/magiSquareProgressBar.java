/*
 * Rebuilds the edge path on every draw and strokes only its leading part, whose length is the
 * perimeter times progress / 100. Each setter changes the shared Paint or the progress and then
 * invalidates, so the change shows on the next frame.
 */
package selrenix.womb.wombo.magisquareprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with a progress line along its edge: from the middle of the top edge, clockwise, as far
 * round as the progress (0 to 100).
 */
public class magiSquareProgressBar extends AppCompatImageView {
    public double progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public magiSquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        // Default 3 dp: on a screen with density 2, the stroke is 6 pixels.
        setWidth(3);
    }

    public void setRoundedCorners(boolean rounded) {
        // ROUND softens both the corners where edges meet and the two ends of the line.
        paint.setStrokeJoin(rounded ? Paint.Join.ROUND : Paint.Join.MITER);
        paint.setStrokeCap(rounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    /** The line's colour, as "#rrggbb". */
    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    /** The line's width in dp. */
    public void setWidth(int width) {
        paint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Edges run half a stroke in from the bounds, so the whole stroke stays inside the view.
        float inset = paint.getStrokeWidth() / 2;
        float right = getWidth() - inset;
        float bottom = getHeight() - inset;
        Path edge = new Path();
        edge.moveTo(getWidth() / 2f, inset);
        edge.lineTo(right, inset);
        edge.lineTo(right, bottom);
        edge.lineTo(inset, bottom);
        edge.lineTo(inset, inset);
        edge.close();
        PathMeasure measure = new PathMeasure(edge, false);
        Path done = new Path();
        // Example: a 100×100 view with a 6 px stroke has inset 3 and perimeter 47 + 94 + 94 + 94 +
        // 47 = 376, so progress 25 draws 94 px and ends at the middle of the right edge. Lengths
        // past the end are clamped, so values over 100 draw the whole edge.
        measure.getSegment(0, (float) (measure.getLength() * progress / 100), done, true);
        canvas.drawPath(done, paint);
    }
}
