package app.sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.Interpolator;

public abstract class AnimatedSprite {
    public boolean finished;
    public long startTime;
    public float startX;
    public float startY;
    public int alpha;
    public Rect bounds;
    public float velocityX;
    public float velocityY;
    public float accelerationX;
    public Interpolator fadeInterpolator;
    public long lifetime;
    public float accelerationY;
    public float rotation;
    public float rotationVelocity;
    public float rotationAcceleration;
    public float currentX;
    public float currentY;
    public float currentRotation;
    public Long timeToMaxVelocityX;
    public Long timeToMaxVelocityY;
    public Long timeToMaxRotationVelocity;
    public float offsetX;
    public float offsetY;
    public boolean fading;
    public Float maxVelocityX;
    public Float maxVelocityY;
    public Float maxRotationVelocity;
    public final Matrix drawMatrix = new Matrix();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float[] point = new float[2];

    // Draws the sprite's bitmap translated to (x, y) and rotated around its center.
    public final void draw(Canvas canvas, float x, float y, float angle, float alpha) {
        // The save/restore pair keeps the bounds clip from affecting whatever is drawn on this
        // canvas afterwards.
        canvas.save();
        canvas.clipRect(this.bounds);
        this.drawMatrix.reset();
        this.paint.setAlpha(this.alpha);
        Matrix matrix = this.drawMatrix;
        Paint paint = this.paint;
        // draw only works on BitmapSprite instances; any other subclass gets a ClassCastException
        // here.
        BitmapSprite sprite = (BitmapSprite) this;
        matrix.preTranslate(x, y);
        // Both calls pre-concatenate, so the bitmap is first rotated about its own center and then
        // moved to (x, y).
        matrix.preRotate(angle, sprite.pivotX, sprite.pivotY);
        canvas.drawBitmap(sprite.bitmap, matrix, paint);
        canvas.restore();
    }

    // Time until the given target value is reached; 0 if already passed, null if never.
    public static Long timeToTarget(Float target, float current, float vel) {
        if (target == null) {
            return null;
        }
        if (vel == 0.0f) {
            // With zero velocity the result is 0 when the target is below current, and null
            // otherwise.
            return target.floatValue() < current ? 0L : null;
        }
        // The result is truncated toward zero, and a negative time is clamped to 0. For example,
        // target 10, current 4 and vel 2 give 3.
        long time = (long) ((target.floatValue() - current) / vel);
        return time > 0 ? Long.valueOf(time) : 0L;
    }

    // Time until the position reaches end1 (moving backwards) or end2 (moving forwards); Long.MAX_VALUE if never.
    public static long timeToReach(float pos, float vel, float acc, Long timeToMaxVelocity, Float maxVelocity, int end1, int end2) {
        if (acc != 0.0f) {
            if (acc > 0.0f) {
                // Positive acceleration heads toward end2, and negative acceleration toward end1.
                end1 = end2;
            }
            if (timeToMaxVelocity != null && timeToMaxVelocity >= 0L) {
                // accelerates until timeToMaxVelocity, then moves at the constant velocity maxVelocity
                double distance = end1 - pos - vel * timeToMaxVelocity.longValue();
                double time = (distance - acc * 0.5 * timeToMaxVelocity.longValue() * timeToMaxVelocity.longValue() + maxVelocity * timeToMaxVelocity.longValue()) / maxVelocity.floatValue();
                return time > 0.0 ? (long) time : Long.MAX_VALUE;
            }
            float twoAcc = 2.0f * acc;
            // This is the discriminant of 0.5*acc*t² + vel*t + pos = end. A negative value gives
            // NaN, both comparisons fail, and the result is Long.MAX_VALUE.
            double sqrtDiscriminant = Math.sqrt(vel * vel + (end1 * twoAcc - twoAcc * pos));
            double time2 = (-sqrtDiscriminant - vel) / acc;
            if (time2 > 0.0) {
                return (long) time2;
            }
            double time3 = (sqrtDiscriminant - vel) / acc;
            if (time3 > 0.0) {
                return (long) time3;
            }
            return Long.MAX_VALUE;
        }
        if (timeToMaxVelocity != null) {
            // When timeToMaxVelocity is set, maxVelocity must be non-null; it replaces vel as the
            // constant velocity.
            vel = maxVelocity.floatValue();
        }
        int end = vel > 0.0f ? end2 : end1;
        if (vel == 0.0f) {
            return Long.MAX_VALUE;
        }
        // For example, pos 0, vel 2 and end2 100 give 50.
        double time = (end - pos) / vel;
        return time > 0.0 ? (long) time : Long.MAX_VALUE;
    }

    // Writes the position into out[0] and the velocity into out[1] after deltaTime.
    public final void computePosition(float[] out, long deltaTime, float position, float vel, float acc, Long timeToMaxVelocity, Float maxVelocity) {
        // Before timeToMaxVelocity, or when there is none, motion uses uniform acceleration. After it,
        // the position reached at timeToMaxVelocity continues at the constant speed maxVelocity.
        if (timeToMaxVelocity == null || deltaTime < timeToMaxVelocity.longValue()) {
            out[0] = (0.5f * acc * ((float) deltaTime) * ((float) deltaTime)) + ((vel * ((float) deltaTime)) + position);
        } else {
            out[0] = (maxVelocity.floatValue() * ((float) (deltaTime - timeToMaxVelocity.longValue()))) + ((((0.5f * acc) * ((float) timeToMaxVelocity.longValue())) * ((float) timeToMaxVelocity.longValue())) + ((vel * ((float) timeToMaxVelocity.longValue())) + position));
        }
        // The returned velocity always keeps accelerating, even after timeToMaxVelocity.
        out[1] = (((float) deltaTime) * acc) + vel;
    }
}
