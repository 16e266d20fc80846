/*
 * A TextView that applies a bold asset font when it is inflated with attributes. Every constructor
 * calls the base constructor first and then applyFont. The class can be subclassed, but applyFont
 * is final.
 */
package talvano;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class magiMagicCustomTextViewSub extends TextView {
	public magiMagicCustomTextViewSub(Context context) {
		super(context);
		
		applyFont(null);
	}

	public magiMagicCustomTextViewSub(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		applyFont(attrs);
	}

	public magiMagicCustomTextViewSub(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		applyFont(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public magiMagicCustomTextViewSub(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
		applyFont(attrs);
	}
	

	public final void applyFont(final AttributeSet attrs) {
		// A null attribute set, which the one-argument constructor always passes, skips the font.
		// Any other set applies it without reading its values. A font that fails to load is
		// printed and ignored.
		if (attrs == null) {
			return;
		}
		
		try {
			Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/fontsub.ttf");
			setTypeface(font, Typeface.BOLD);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
