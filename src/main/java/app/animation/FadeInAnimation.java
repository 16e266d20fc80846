/*
 * Fades a view in, alpha 0 to 1, with one ObjectAnimator added to the inherited set.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeInAnimation extends BaseAnimation {

    @Override
    public void animate(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1)
        );
    }
}
