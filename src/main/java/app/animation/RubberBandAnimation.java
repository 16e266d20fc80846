/*
 * Adds two scale animators, X and Y, to the animatorSet inherited from BaseAnimation, each with
 * the same five keyframes so both sides turn over at the same moments.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class RubberBandAnimation extends BaseAnimation {

    @Override
    public void animate(View view) {
        // Stretches wide and flat, then narrow and tall, settling back at scale 1.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1, 1.25f, 0.75f, 1.15f, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.75f, 1.25f, 0.85f, 1)
        );
    }
}
