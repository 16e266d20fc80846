/*
 * A TextView that, when built from XML with an attribute set, loads a font from the app's assets
 * and applies it in bold. Each constructor passes its arguments to the matching TextView
 * constructor and then calls applyFont, so the font is set only after the base view exists.
 */
package talvano;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public final class magiMagicCustomTextViewMain extends TextView {
	public magiMagicCustomTextViewMain(Context context) {
		super(context);

		applyFont(null);
	}

	public magiMagicCustomTextViewMain(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyFont(attrs);
	}

	public magiMagicCustomTextViewMain(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyFont(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public magiMagicCustomTextViewMain(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		applyFont(attrs);
	}


	public final void applyFont(final AttributeSet attrs) {
		// Only whether attrs is null matters; its values are not read. The one-argument
		// constructor passes null, so views created in code keep the default typeface.
		if (attrs == null) {
			return;
		}

		try {
			Context context = getContext();
			AssetManager assets = context.getAssets();
			Typeface font = Typeface.createFromAsset(assets, "fonts/fontmain.TTF");
			setTypeface(font, Typeface.BOLD);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
