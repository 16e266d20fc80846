/*
 * A plain mutable value with no logic. Only the five-argument constructor sets alpha; the
 * four-argument one passes -1, so any code that applies alpha has to test for that value first.
 */
package app.files;

/**
 * Where one photo of an effect stands in one frame (a line of data<k>.txt): its centre in video
 * pixels, its rotation in degrees, its scale and alpha in percent (-1: alpha left as it is).
 */
public class ViewBounds {
    public float x;
    public float y;
    public float rotation;
    public float scale;
    public float alpha;

    public ViewBounds(float x, float y, float rotation, float scale) {
        this(x, y, rotation, scale, -1);
    }

    public ViewBounds(float x, float y, float rotation, float scale, float alpha) {
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        this.scale = scale;
        this.alpha = alpha;
    }
}
