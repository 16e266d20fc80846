/*
 * An animation interpolator that makes a decaying cosine oscillation settle toward 1.
 */
package app;

import android.view.animation.Interpolator;

public class DampedBounceInterpolator implements Interpolator {

    public double damping = 1;
    public double frequency = 10;

    public DampedBounceInterpolator(double damping, double frequency) {

        this.damping = damping;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {

        // Input 0 gives 0. With damping 1 and frequency 10, input 1 gives about -0.368 × -0.839 +
        // 1 ≈ 1.31, overshooting 1.
        return (float) (-1 * Math.pow(Math.E, -input / damping) * Math.cos(frequency * input) + 1);
    }
}
