/*
 * Maps each animation name to the BaseAnimation subclass that Animate instantiates by reflection.
 */
package app.animation;

public enum AnimationType {
    RubberBand(RubberBandAnimation.class),
    FadeIn(FadeInAnimation.class);

    public Class animationClass;

    AnimationType(Class t) {
        this.animationClass = t;
    }

}
