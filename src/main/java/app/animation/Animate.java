/*
 * Builds and starts a property animation on a view. with turns an AnimationType into a new
 * BaseAnimation by reflection and returns a Builder whose public fields hold the settings, so they
 * must be assigned before into is called. into then resets the target's transforms and lets the
 * animation add its animators to its AnimatorSet. It then applies pivot, delay, interpolator,
 * listeners, repeat count and duration, and starts the set. The returned AnimationResult carries
 * only the target view.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Animation processor to process the animation
 *
 */
public class Animate {

    /**
     * Each call makes a fresh Builder and so a fresh BaseAnimation; a null type throws
     * NullPointerException from the constructor.
     */
    public static Builder with(AnimationType type) {
        return new Builder(type);
    }

    public static final class Builder {

        /**
         * Milliseconds. It is copied onto the animation and then applied to the whole set, so it
         * sets every child animator's length.
         */
        public long duration = 1000;
        public long startDelay = 0;

        public boolean isRepeating = false;

        public int repeatCount = 0;
        public int repeatMode = ValueAnimator.RESTART;

        /**
         * Float.MAX_VALUE means the view's centre. start swaps it for half the measured size, so a
         * view 200 px wide gets pivotX 100.
         */
        public float pivotX = Float.MAX_VALUE;
        public float pivotY = Float.MAX_VALUE;
        public View target;
        public BaseAnimation animation;

        public Interpolator interpolator;
        /**
         * Added to the AnimatorSet in list order just before it starts.
         */
        public List<Animator.AnimatorListener> listeners = new ArrayList<>();

        private Builder(AnimationType type) {
            if (type == null) throw new NullPointerException();
            try {
                // newInstance needs an accessible no-argument constructor; any reflection failure
                // becomes an Error, so a bad enum entry fails in with, not in into.
                animation = (BaseAnimation) type.animationClass.newInstance();
            } catch (Exception e) {
                throw new Error("Can not init animatorClazz instance");
            }
        }


        /**
         * @param target target view
         * @return result
         */
        public AnimationResult into(View target) {

            this.target = target;

            // start runs at once, so the animation is already running when into returns.
            return new AnimationResult(
                    start(
                            animation,
                            duration,
                            startDelay,
                            repeatCount,
                            interpolator,
                            pivotX,
                            pivotY,
                            listeners,
                            this.target
                    ),
                    this.target
            );
        }

        private BaseAnimation start(BaseAnimation animation, long duration, long delay, int repeatTime,
                                    Interpolator interpolator, float pivotX, float pivotY,
                                    List<Animator.AnimatorListener> callbacks, View target) {

            if (animation == null) throw new NullPointerException();

            // Resets every transform the animations touch to identity, so a new run starts from a
            // clean view rather than from whatever an earlier run left.
            ViewCompat.setAlpha(target, 1);
            target.setScaleX(1);
            target.setScaleY(1);
            target.setTranslationX(0);
            target.setTranslationY(0);
            target.setRotation(0);
            target.setRotationY(0);
            target.setRotationX(0);

            // The subclass adds its animators here, before the pivot, timing and repeat settings
            // below are applied to them.
            animation.animate(target);

            if (pivotX == Float.MAX_VALUE) {
                // getMeasuredWidth is 0 before the view has been measured, so the default pivot
                // then falls at 0.
                target.setPivotX(target.getMeasuredWidth() / 2.0f);
            } else {
                target.setPivotX(pivotX);
            }

            if (pivotY == Float.MAX_VALUE) {
                target.setPivotY(target.getMeasuredHeight() / 2.0f);
            } else {
                target.setPivotY(pivotY);
            }

            animation.duration = duration;
            animation.repeatCount = repeatTime;
            animation.animatorSet.setInterpolator(interpolator);
            animation.animatorSet.setStartDelay(delay);

            if (callbacks.size() > 0) {

                for (Animator.AnimatorListener callback : callbacks) {
                    animation.animatorSet.addListener(callback);
                }
            }

            // AnimatorSet has no repeat count of its own, so it is set on each child
            // ValueAnimator; ObjectAnimator is a ValueAnimator, so the fade child is included.
            // Children always restart from their first value on each repeat.
            for (Animator childAnimator : animation.animatorSet.getChildAnimations()) {
                if (childAnimator instanceof ValueAnimator) {

                    ValueAnimator valueAnimator = (ValueAnimator) childAnimator;
                    valueAnimator.setRepeatCount(animation.repeatCount);
                    valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                }
            }

            // A duration set on an AnimatorSet replaces each child's own duration.
            animation.animatorSet.setDuration(animation.duration);
            animation.animatorSet.start();

            return animation;
        }
    }


    public static final class AnimationResult {

        public View view;

        private AnimationResult(BaseAnimation animation, View target) {
            this.view = target;
        }

    }

}
