/*
 * A plain mutable holder with no logic; the constructor takes height first and width last, so the
 * two int arguments are easy to swap by mistake.
 */
package app.crop;

/**
 * What the crop screen writes: an image of width x height pixels under the given file name.
 */
public class CropInfo {
    public int height;
    public String name;
    public int width;

    public CropInfo(int height, String name, int width) {
        this.height = height;
        this.name = name;
        this.width = width;
    }
}
