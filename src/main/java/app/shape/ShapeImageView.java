/*
 * Only forwards the three standard view constructors to AppCompatImageView, so the view can be
 * built in code or inflated from XML with attributes and a default style. It adds no drawing of
 * its own.
 */
package app.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Base of the shaped image views; it shows its image as a plain image view does.
 */
public class ShapeImageView extends AppCompatImageView {

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ShapeImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
