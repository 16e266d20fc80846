/* Stands in for the sticker view library that the photo editor names under renamed packages
 * (com.video.lyricalvideo.xiaopo.flying.magisticker, com.photo.editor.sticker.core.icon,
 * app.sticker.lyrics.widget.sticker.core, app.sticker.lyrics.overlay.view.core), which no registry
 * serves: a sticker of text laid out over a background drawable, the drawable giving its size. Its
 * caller sizes the text (maxTextSize down to minTextSize) and sets staticLayout. */
package app.sticker.lyrics.widget.sticker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.video.lyricalvideo.xiaopo.flying.magisticker.Sticker;

public class TextSticker extends Sticker {
    public String text;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint secondTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public Drawable drawable = new GradientDrawable();
    /**
     * realBounds and textRect start empty and are not sized from the drawable, unlike the
     * library's constructor; the caller must set them, or nothing is drawn.
     */
    public final Rect realBounds = new Rect();
    public final Rect textRect = new Rect();
    public float maxTextSize;
    public float minTextSize;
    public float lineSpacingMultiplier = 1f;
    public float lineSpacingExtra = 0f;
    public StaticLayout staticLayout;

    public TextSticker(Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 32 * scaledDensity;
        minTextSize = 6 * scaledDensity;
        textPaint.setTextSize(maxTextSize);
        secondTextPaint.setTextSize(maxTextSize);
    }

    @Override
    public int getWidth() {
        return Math.max(drawable.getIntrinsicWidth(), 0);
    }

    @Override
    public int getHeight() {
        return Math.max(drawable.getIntrinsicHeight(), 0);
    }

    /** The height of text laid out at the given width and text size. */
    public int getTextHeight(CharSequence text, int width, float textSize) {
        TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(textSize);
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                lineSpacingExtra, true).getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.setBounds(realBounds);
        drawable.draw(canvas);
        if (staticLayout != null) {
            canvas.save();
            // No sticker matrix is applied before the background or the text, unlike the library,
            // which concatenates it first; the text is centred vertically in textRect.
            canvas.translate(textRect.left, textRect.top + (textRect.height() - staticLayout.getHeight()) / 2f);
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }
}
