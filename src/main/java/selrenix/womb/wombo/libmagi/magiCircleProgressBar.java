/*
 * Draws a circular progress ring with an optional centred label, configured from
 * CircularProgressBar XML attributes. Every constructor reaches init, which reads those attributes
 * into fields and builds the three Paint objects; the setters later change a field or a paint and
 * call invalidate so onDraw runs again. onMeasure makes the view square, onSizeChanged derives
 * radius from that size, and onDraw uses radius to place a full background circle, a progress arc
 * sized by progress over maxValue, and the prefix, text and suffix string.
 */
package selrenix.womb.wombo.libmagi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import selrenix.womb.wombo.R;

@SuppressWarnings("unused")
public class magiCircleProgressBar extends View {
    /**
     * Refilled with the arc bounds on each onDraw instead of being allocated there.
     */
    public RectF progressRect = new RectF();

    public float strokeWidth;
    /**
     * Progress in the same units as maxValue; the arc covers progress / maxValue of a full turn.
     */
    public float progress = 0;
    public int backgroundColor;
    public int progressColor;
    public int textColor = Color.BLACK;
    public float textSize = 18;

    /**
     * Half the shorter view side, set in onSizeChanged; until then it is 0 and onDraw's rectangle
     * has no size.
     */
    public float radius;
    public float backgroundWidth;
    public String text = "";
    public String suffix = "";
    public String prefix = "";
    public float maxValue;

    public boolean enabled;

    public Paint backgroundPaint;
    public Paint progressPaint;
    public Paint textPaint;

    public int defStyleAttr;

    public magiCircleProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public magiCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        init(context, attrs);
    }

    public magiCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.defStyleAttr = defStyleAttr;

        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // With null attrs (the one-argument constructor) values still come from defStyleAttr and
        // the theme, and each getter below falls back to its default when an attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyleAttr, 0);

        progressColor = ta.getColor(R.styleable.CircularProgressBar_cpb_progress_color, Color.BLUE);
        backgroundColor = ta.getColor(R.styleable.CircularProgressBar_cpb_background_color, Color.GRAY);
        // Stroke widths are plain floats scaled by screen density when applied, so 10 at density
        // 2.0 gives a 20-pixel stroke.
        strokeWidth = ta.getFloat(R.styleable.CircularProgressBar_cpb_stroke_width, 10f);
        backgroundWidth = ta.getFloat(R.styleable.CircularProgressBar_cpb_background_width, 10f);
        ta.getBoolean(R.styleable.CircularProgressBar_cpb_enabled, false);

        maxValue = ta.getFloat(R.styleable.CircularProgressBar_cpb_max_value, 100);
        textColor = ta.getColor(R.styleable.CircularProgressBar_cpb_text_color, Color.BLACK);
        // getDimension already converts the attribute to pixels; the fallback 18 is used as raw
        // pixels.
        textSize = ta.getDimension(R.styleable.CircularProgressBar_cpb_text_size, 18);
        // getString returns null for a missing attribute; onDraw swaps null prefix and suffix for
        // empty strings.
        suffix = ta.getString(R.styleable.CircularProgressBar_cpb_suffix);
        prefix = ta.getString(R.styleable.CircularProgressBar_cpb_prefix);
        text = ta.getString(R.styleable.CircularProgressBar_cpb_text);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        // This STROKE style replaces the FILL set two lines up, so the arc is drawn as an outline.
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density);
        // Round caps give the progress arc rounded ends; the background ring uses square caps.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Keeps only the low 24 bits as a six-digit hex string, so alpha is dropped and the paint
        // is opaque: 0x80FF0000 becomes "#FF0000", solid red.
        progressPaint.setColor(Color.parseColor(String.format("#%06X", 0xFFFFFF & progressColor)));

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundWidth * getResources().getDisplayMetrics().density);
        backgroundPaint.setStrokeCap(Paint.Cap.SQUARE);
        backgroundPaint.setColor(Color.parseColor(String.format("#%06X", 0xFFFFFF & backgroundColor)));
        // Recycled once both stroke paints are built; the text colour and size were already read
        // into fields above.
        ta.recycle();

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setColor(Color.parseColor(String.format("#%06X", 0xFFFFFF & textColor)));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    public float getBackgroundWidth() {
        return backgroundWidth;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public String getPrefix() {
        return prefix;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Example: progress 30 with maxValue 60 gives 50.
     */
    public float getProgressPercentage() {
        return (progress / getMaxValue()) * 100;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Insets the square by a third of the radius on each side: a 300-pixel view has radius
        // 150, offset 50, and arc bounds 50 to 250.
        float offset = radius / 3;
        progressRect.set(offset, offset, radius * 2 - offset, radius * 2 - offset);

        // The background draws a full 360-degree ring before the progress arc, so the arc paints
        // over it.
        canvas.drawArc(progressRect, 0, 360, false, backgroundPaint);
        // Android measures angles clockwise from 3 o'clock, so 270 starts at the top; progress 25
        // of 100 sweeps 90 degrees, top to 3 o'clock.
        canvas.drawArc(progressRect, 270, progress / getMaxValue() * 360, false, progressPaint);

        if (TextUtils.isEmpty(suffix)) {
            suffix = "";
        }
        if (TextUtils.isEmpty(prefix)) {
            prefix = "";
        }
        // The local string shadows the field; the field alone decides below whether anything is
        // drawn.
        String text = prefix + this.text + suffix;

        // When text is null or empty nothing is drawn, even if prefix or suffix is set.
        if (!TextUtils.isEmpty(this.text)) {
            // ascent is negative, so this sum is minus the glyph height; subtracting it puts the
            // baseline half that height below centre, centring the text vertically.
            float textHeight = textPaint.descent() + textPaint.ascent();
            float textWidth = textPaint.measureText(text);
            // Uses getWidth for the vertical position too, which matches the height only because
            // onMeasure keeps the view square.
            canvas.drawText(text, (getWidth() - textWidth) / 2.0f, (getWidth() - textHeight) / 2.0f, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both sides take the smaller offered size, so a 400 by 600 spec measures as 400 by 400.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 400 by 400 size gives radius 200, which onDraw turns into the arc bounds.
        radius = Math.min(w, h) / 2f;
    }

    /**
     * Overrides View.setBackgroundColor to colour the ring instead of the view background.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    /**
     * The String overloads throw IllegalArgumentException for text parseColor rejects and change
     * only the paint; the colour field keeps its old value.
     */
    public void setBackgroundColor(String backgroundColor) {
        backgroundPaint.setColor(Color.parseColor(backgroundColor));
        invalidate();
    }

    public void setBackgroundWidth(float width) {
        // Scaled by density the same way as in init, so callers pass the unscaled value.
        backgroundWidth = width;
        backgroundPaint.setStrokeWidth(backgroundWidth * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public void setProgressColor(String color) {
        progressPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        progressPaint.setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * The value is applied to the paint in pixels, with no density scaling.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }
}
