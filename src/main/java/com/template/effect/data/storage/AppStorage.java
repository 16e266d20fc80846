/*
 * Reopens and parses an effect's infor.txt as Java Properties on every call, so each getter costs
 * a file read and reflects the file's current contents. Every value is parsed as an int, and a
 * value present but not an integer throws NumberFormatException.
 */
package com.template.effect.data.storage;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.files.MediaPaths;

/**
 * Reads an effect's infor.txt, a list of "key=value" lines: image_count (the photos the effect
 * takes), duration (ms), frame_count, width and height (the video's), cover (1 when the effect has
 * a static.png over the video) and bound1, bound2, ... (each photo slot's size, "WxH").
 * A missing file or key reads as 0.
 */
public final class AppStorage {
    /** Where a downloaded ffmpeg would be kept. */
    public static String ffmpegDir = MediaPaths.basePath + "/ffmpeg";

    private AppStorage() {
    }

    public static int getImageCount(String inforPath) {
        return getInt(inforPath, "image_count");
    }

    public static int getDuration(String inforPath) {
        return getInt(inforPath, "duration");
    }

    public static int getFrameCount(String inforPath) {
        return getInt(inforPath, "frame_count");
    }

    public static int getWidth(String inforPath) {
        return getInt(inforPath, "width");
    }

    public static int getHeight(String inforPath) {
        return getInt(inforPath, "height");
    }

    public static boolean hasCoverImage(String inforPath) {
        // Only exactly 1 counts; 0, 2 or a missing key give false.
        return getInt(inforPath, "cover") == 1;
    }

    /** The width of photo slot {@code slot} (from 1). */
    public static int getBoundWidth(int slot, String inforPath) {
        return getBound(slot, inforPath, 0);
    }

    public static int getBoundHeight(int slot, String inforPath) {
        return getBound(slot, inforPath, 1);
    }

    private static int getBound(int slot, String inforPath, int side) {
        // Worked: bound2=480x640 gives width 480 and height 640 for slot 2, while a missing bound
        // falls back to "0x0", so 0. A value without an x makes the height lookup throw
        // ArrayIndexOutOfBoundsException.
        String bound = read(inforPath).getProperty("bound" + slot, "0x0");
        return Integer.parseInt(bound.split("x")[side].trim());
    }

    private static int getInt(String inforPath, String key) {
        // trim lets a value with trailing spaces parse.
        return Integer.parseInt(read(inforPath).getProperty(key, "0").trim());
    }

    private static Properties read(String inforPath) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(inforPath)) {
            // FileNotFoundException is an IOException, so a missing file lands in the catch and
            // leaves the Properties empty.
            properties.load(in);
        } catch (IOException e) {
            // no infor.txt: every value reads as 0
        }
        return properties;
    }
}
