package talvano.magimagicother;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class magiMagicSquareRelativeLayout extends RelativeLayout {

    public magiMagicSquareRelativeLayout(Context context) {
        super(context);
    }

    public magiMagicSquareRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Takes the height as the side when the width isn't a positive exact size and either the
     * height is a positive exact size or width >= height. Otherwise it takes the width. Width
     * AT_MOST 500 with height EXACTLY 300 gives 300x300. Width EXACTLY 400 gives 400x400.
     */
    @Override
    public void onMeasure(int i, int i2) {
        int mode = MeasureSpec.getMode(i);
        int size = MeasureSpec.getSize(i);
        int mode2 = MeasureSpec.getMode(i2);
        int size2 = MeasureSpec.getSize(i2);
        // Use the same size for both dimensions to keep the layout square
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec((mode != MeasureSpec.EXACTLY || size <= 0)
                && ((mode2 == MeasureSpec.EXACTLY && size2 > 0) || size >= size2) ? size2 : size, MeasureSpec.EXACTLY);
        super.onMeasure(makeMeasureSpec, makeMeasureSpec);
    }
}
