package talvano.magimagicother;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.shape.ShapeImageView;
import selrenix.womb.wombo.R;

/**
 * A ShapeImageView that reads its shader drawable from the ShaderImageView styleable.
 */
public class magiMagicPorterShapeImageView extends ShapeImageView {

    public Drawable shaderDrawable;
    public Matrix tempMatrix;
    public Matrix drawMatrix;

    public magiMagicPorterShapeImageView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public magiMagicPorterShapeImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet, 0);
    }

    public magiMagicPorterShapeImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initAttributes(context, attributeSet, i);
    }

    /**
     * Attributes are read only when an AttributeSet is given, so a view built in code keeps
     * shaderDrawable null. The TypedArray is recycled right after reading the shape. tempMatrix is
     * always created.
     */
    private void initAttributes(Context context, AttributeSet attributeSet, int i) {
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ShaderImageView, i, 0);
            shaderDrawable = obtainStyledAttributes.getDrawable(R.styleable.ShaderImageView_si_shape);
            obtainStyledAttributes.recycle();
        }
        tempMatrix = new Matrix();
    }
}
