/* Stands in for naver's ImageCropView (com.naver.android.helloyako:imagecropview), which no registry
 * here serves: an ImageView that shows a photo under a centred crop frame of a fixed aspect ratio,
 * the photo covering the frame, and gives the part of the photo inside the frame. Only the members
 * the crop screen calls. */
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCropView extends ImageView {
    private final Paint shade = new Paint();
    private Bitmap bitmap;
    private int aspectRatioWidth = 1;
    private int aspectRatioHeight = 1;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shade.setColor(0x99000000);
    }

    /** Shows the photo at this path. */
    public void setImageFilePath(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        setImageBitmap(bitmap);
        fit();
    }

    public void setAspectRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        aspectRatioWidth = width;
        aspectRatioHeight = height;
        fit();
        postInvalidate();
        requestLayout();
    }

    /** The largest part of the photo with the frame's aspect ratio, centred: what the frame shows. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // Always the centre part, because this view takes no touch to pan or zoom, unlike naver's
        // view.
        Rect part = centred(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, part.left, part.top, part.width(), part.height());
    }

    /** The largest rectangle of the frame's aspect ratio centred in width x height. */
    private Rect centred(int width, int height) {
        int w = width;
        int h = (int) ((long) width * aspectRatioHeight / aspectRatioWidth);
        if (h > height) {
            h = height;
            w = (int) ((long) height * aspectRatioWidth / aspectRatioHeight);
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + Math.max(1, w), top + Math.max(1, h));
    }

    /** Scales the photo so that its cropped part covers the frame. */
    private void fit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Rect frame = centred(getWidth(), getHeight());
        Rect part = centred(bitmap.getWidth(), bitmap.getHeight());
        float scale = (float) frame.width() / part.width();
        Matrix matrix = new Matrix();
        matrix.setTranslate(-part.left, -part.top);
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.left, frame.top);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = centred(getWidth(), getHeight());
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
    }
}
