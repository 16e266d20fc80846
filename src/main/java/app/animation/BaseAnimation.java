/*
 * Base for animations: a subclass's animate adds animators to animatorSet, which Animate then
 * configures and starts.
 */
package app.animation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 *
 * Animation
 *
 */
public abstract class BaseAnimation {

    public AnimatorSet animatorSet = new AnimatorSet();
    public long duration = 1000;
    public int repeatCount = 0;

    public abstract void animate(View view);

}
