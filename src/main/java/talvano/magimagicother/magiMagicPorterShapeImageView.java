package talvano.magimagicother;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.shape.ShapeImageView;
import res.shader.attrs.Styleable;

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
     * shaderDrawable null. The TypedArray is recycled right after reading index 5. tempMatrix is
     * always created.
     */
    private void initAttributes(Context context, AttributeSet attributeSet, int i) {
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleable.ShaderImageView, i, 0);
            shaderDrawable = obtainStyledAttributes.getDrawable(5);
            obtainStyledAttributes.recycle();
        }
        tempMatrix = new Matrix();
    }
}
