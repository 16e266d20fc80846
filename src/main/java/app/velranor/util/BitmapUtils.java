/*
 * Static helpers for bitmaps and files. They overlay a scaled bitmap onto another, decode a
 * downsampled bitmap from a file and save a bitmap as PNG. They also read a text file, delete a
 * tree, and check or create paths. Most failures are caught and reported through the return value
 * as null, an empty string or false. None of the methods keep state between calls.
 */
package app.velranor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public final class BitmapUtils {


    /**
     * Draws parent at the origin and child, scaled to scalePercentage percent, at (x, y) on a new
     * bitmap the size of parent. Example: a 200x100 child at 50 becomes 100x50. When scaling
     * happens, the passed child is recycled, so the caller must not use it afterwards.
     */
    public static Bitmap overlayBitmap(Bitmap parent, Bitmap child, int x, int y, float scalePercentage) {
        Bitmap result = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), parent.getConfig());
        int scaledWidth = (int) (((float) child.getWidth() * scalePercentage) / 100.0f);
        int scaledHeight = (int) (((float) child.getHeight() * scalePercentage) / 100.0f);

        Bitmap scaledChild = null;

        int childWidth = child.getWidth();
        int childHeight = child.getHeight();
        float scaleWidth = ((float) scaledWidth) / ((float) childWidth);
        float scaleHeight = ((float) scaledHeight) / ((float) childHeight);
        // A scale of exactly 100 percent skips the matrix and draws the child as it is.
        if (scaleHeight != 1.0f || scaleWidth != 1.0f) {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            if (!child.isRecycled()) {
                scaledChild = Bitmap.createBitmap(child, 0, 0, childWidth, childHeight, matrix, false);
                try {
                    if (!child.isRecycled()) {
                        // Frees the original's pixels; only the scaled copy is drawn from here on.
                        child.recycle();
                    }
                    child = scaledChild;
                } catch (Exception e) {

                    e.getMessage();
                    child = null;
                }
            } else {
                child = scaledChild;
            }
        }

        Canvas mCanvas = new Canvas(result);
        mCanvas.drawBitmap(parent, 0, 0, null);
        mCanvas.drawBitmap(child, x, y, null);
        return result;
    }

    /**
     * Decodes filePath in two passes: the first reads only the size, and the second decodes with a
     * power-of-two sample size. maxWidth is used as the target height, and the target width is
     * that height times the image's aspect ratio. Any failure, including an unreadable file,
     * returns null.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int maxWidth) {
        try {
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            File bmpFile = new File(filePath);
            bmpFactoryOptions.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(bmpFile);
            // With inJustDecodeBounds set, no pixels are decoded; this pass only fills outWidth
            // and outHeight.
            Bitmap bmp = BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
            float ratio = ((float) bmpFactoryOptions.outWidth) / ((float) bmpFactoryOptions.outHeight);
            in.close();
            in = new FileInputStream(bmpFile);
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            int width = (int) (((float) maxWidth) * ratio);
            int height = maxWidth;
            int scale = 1;
            // Sample size is derived from the dimensions measured by the first decode
            if (bmpFactoryOptions.outHeight > height || bmpFactoryOptions.outWidth > width) {
                int halfHeight = bmpFactoryOptions.outHeight / 2;
                int halfWidth = bmpFactoryOptions.outWidth / 2;
                // Doubles scale while both halves still exceed their targets, which keeps each
                // decoded side at or above its target. Example: a 4000x3000 image with maxWidth
                // 500 gives a 666x500 target. The halves are 2000x1500, so scale goes 1, 2, 4 (375
                // is not above 500), and the image decodes at 1000x750.
                while (halfHeight / scale > height && halfWidth / scale > width) {
                    scale *= 2;
                }
            }
            sampleOptions.inSampleSize = scale;
            bmp = BitmapFactory.decodeStream(in, null, sampleOptions);
            in.close();
            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes bitmap as a PNG named fileName inside folderName, overwriting any existing file.
     * Returns the file's path, or an empty string if writing fails.
     */
    public static String saveBitmap(Bitmap bitmap, String folderName, String fileName) {
        String savedFilePath = "";
        // A plain folder name is taken under external storage; an absolute one as it is.
        File folder = new File(folderName).isAbsolute() ? new File(folderName) : new File(Environment.getExternalStorageDirectory(), folderName);

        if (!folder.exists()) {
            // A failed mkdirs is only logged; if the write then fails, the empty result is
            // returned.
            if (!folder.mkdirs()) {
                Log.e("XXX :: ", "Problem creating Image folder");
            }
        }
        folder.mkdir();

        File file = new File(folder, fileName);

        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless and ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

            savedFilePath = file.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return savedFilePath;
    }

    /**
     * Returns the file's text with the platform line separator after every line, so a non-empty
     * result ends with one. For example, lines a and b give "a\nb\n" on Android. Returns null only
     * when the file does not exist.
     */
    public static String readFileToString(String fileName) {
        if (!(new File(fileName)).exists()) {
            return null;
        } else {
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader(fileName));
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            }

            StringBuilder ret = new StringBuilder();
            String lineEnd = System.getProperty("line.separator");


            // A read error stops reading and returns the lines read so far.
            try {
                while (true) {
                    String line;
                    if ((line = reader.readLine()) == null) {
                        break;
                    }

                    ret.append(line);
                    ret.append(lineEnd);
                }
            } catch (IOException e) {

                e.printStackTrace();
            }

            return ret.toString();
        }
    }

    /**
     * Deletes children depth-first, because File.delete removes only empty directories, and then
     * deletes the path itself. Returns false as soon as any delete fails, leaving the remaining
     * entries in place.
     */
    public static boolean deleteRecursively(File aPathToDelete) {
        try {
            if (aPathToDelete.isDirectory()) {
                String[] fileNames;
                // list() gives null for an unreadable directory. The exception that follows is
                // caught below, which tries one plain delete and returns false.
                int count = (fileNames = aPathToDelete.list()).length;

                for (int index = 0; index < count; ++index) {
                    String aFileName = fileNames[index];
                    if (!deleteRecursively(new File(aPathToDelete, aFileName))) {
                        return false;
                    }
                }
            }

            return aPathToDelete.delete();
        } catch (Exception e) {
            aPathToDelete.delete();
            return false;
        }
    }

    /**
     * A null path or an exception both count as absent.
     */
    public static boolean fileExists(String aPathToFile) {
        boolean file_exists;
        if (aPathToFile == null) {
            file_exists = false;
        } else {
            try {
                file_exists = (new File(aPathToFile)).exists();
            } catch (Exception e) {
                file_exists = false;
            }
        }

        return file_exists;
    }

    /**
     * Returns true if the path already exists or was just created; an existing plain file at that
     * path also returns true.
     */
    public static boolean ensureDirectory(String directoryPath) {
        boolean dir_available = true;
        File folder = new File(directoryPath);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.e("XXX :: ", "Problem creating Image folder");
                dir_available = false;
            }
        }
        return dir_available;
    }
}
