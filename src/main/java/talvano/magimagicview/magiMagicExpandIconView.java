/*
 * A plain AppCompatImageView with no behaviour of its own; the two constructors let it be created
 * in code or inflated from a layout.
 */
package talvano.magimagicview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo picker's expand arrow: an image in the layout that the screen only looks up.
 */
public class magiMagicExpandIconView extends AppCompatImageView {
    public magiMagicExpandIconView(Context context) {
        super(context);
    }

    public magiMagicExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
