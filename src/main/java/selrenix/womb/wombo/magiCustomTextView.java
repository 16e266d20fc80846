/*
 * A TextView that, when built with XML attributes, loads a typeface from the app's assets and
 * applies it in bold. Each of the four constructors calls the matching superclass constructor
 * first and then applyCustomFont. The font is therefore set once, during construction, and only
 * for views inflated from a layout.
 */
package selrenix.womb.wombo;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public final class magiCustomTextView extends TextView {
    public magiCustomTextView(Context context) {
        super(context);
        this.applyCustomFont(null);
    }

    public magiCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyCustomFont(attrs);
    }

    public magiCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.applyCustomFont(attrs);
    }

    /**
     * Usable only on API 21 and above, where the four-argument TextView constructor exists.
     */
    @TargetApi(21)
    public magiCustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.applyCustomFont(attrs);
    }

    /**
     * Sets the Rubik font in bold style, but only when the view is inflated
     * with attributes. The code-only constructor passes null and keeps the default typeface.
     */
    public final void applyCustomFont(AttributeSet attrs) {
        if (attrs != null) {
            try {
                Context context = this.getContext();
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf");
                // Passing Typeface.BOLD makes setTypeface fake a bold weight when the loaded face
                // has none.
                this.setTypeface(typeface, Typeface.BOLD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
