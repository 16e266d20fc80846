/*
 * apply either shows bitmap as it is or calls blur, which shrinks an ARGB copy, blurs its pixel
 * array and hands back that copy. The blur is separable: boxBlur averages along rows, and columns
 * are done by transposing, blurring the transposed rows and transposing back. Two such passes add
 * up to a tent-shaped falloff, which is smoother than a single box.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Blurs a bitmap into an ImageView (the crop screen's background behind the whole photo). The
 * radius runs from 1 to maxRadius pixels; the blur is taken on a copy at most 512 pixels long,
 * which the view scales back up.
 */
public class BlurHelper {
    public static final int MAX_SIDE = 512;

    public Context context;
    public Bitmap bitmap;
    public float radius = 1.0f;
    public float maxRadius = 25.0f;
    public boolean enabled;

    public BlurHelper(Context context) {
        this.context = context;
    }

    /** Shows the blurred bitmap in the view, or the bitmap as it is while blurring is off. */
    public void apply(ImageView view) {
        view.setImageBitmap(enabled ? blur() : bitmap);
    }

    /** Two passes of a box blur (rows, then columns) over a scaled copy of bitmap. */
    public Bitmap blur() {
        // Scale only ever shrinks: a 2048 x 1024 bitmap gets 512 / 2048 = 0.25 and becomes 512 x
        // 256, while a 400 x 300 one keeps a scale of 1.
        float scale = Math.min(1.0f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) stops a very thin image from rounding to a side of zero pixels.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        // copy(ARGB_8888, true) gives a mutable bitmap, which setPixels needs, and the pixel
        // format that the channel shifts below assume.
        Bitmap copy = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        // A stride of width packs the rows back to back, so pixel (x, y) sits at index y * width +
        // x.
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        // Radius is capped at maxRadius, rounded, and kept at least 1: radius 0.3 gives 1, and
        // radius 40 with maxRadius 25 gives 25.
        int r = Math.max(1, Math.round(Math.min(radius, maxRadius)));
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, width, height, r);
            // Once transposed the image is height wide and width high, so boxBlur and the
            // transpose back take the sizes swapped.
            pixels = transpose(boxBlur(transpose(pixels, width, height), height, width, r), height, width);
        }
        // The blurred pixels go into the scaled copy that is returned; bitmap itself is never
        // written.
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    /** Averages each pixel of every row with the r pixels on either side (clamped at the edges). */
    static int[] boxBlur(int[] in, int width, int height, int r) {
        int[] out = new int[in.length];
        // The number of pixels averaged: r = 2 gives 5.
        int window = 2 * r + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            long a = 0, red = 0, green = 0, blue = 0;
            // Primes the sums for x = 0; indexes below 0 clamp to the first pixel, so that edge
            // pixel is counted r + 1 times.
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(width - 1, Math.max(0, i))];
                a += p >>> 24; red += (p >> 16) & 0xff; green += (p >> 8) & 0xff; blue += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Each channel is its window sum divided by the window; alpha is taken with >>> 24
                // so values over 127 are not sign-extended.
                out[row + x] = (int) (a / window) << 24 | (int) (red / window) << 16 | (int) (green / window) << 8 | (int) (blue / window);
                // Slides the window one step, dropping the pixel at x - r and adding the one at x
                // + r + 1, both clamped to the row, so each pixel costs the same whatever r is.
                int leaving = in[row + Math.max(0, x - r)];
                int entering = in[row + Math.min(width - 1, x + r + 1)];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (entering & 0xff) - (leaving & 0xff);
            }
        }
        return out;
    }

    static int[] transpose(int[] in, int width, int height) {
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) of a width-wide image moves to (y, x) of a height-wide one.
                out[x * height + y] = in[y * width + x];
            }
        }
        return out;
    }
}
