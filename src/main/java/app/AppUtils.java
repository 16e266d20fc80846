/*
 * Static state and helpers shared by the app: storage paths, a shared date format, one loading
 * dialog, media-store and media-scanner calls, view animations, recursive deletion and duration
 * formatting. Static fields are set in declaration order on first use, and the static block then
 * creates the two temp folders. showLoading and dismissLoading share loadingDialog, so
 * dismissLoading only ever closes the most recent dialog. deleteRecursively adds to totalBytes as
 * it removes entries.
 */
package app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;


import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import selrenix.womb.wombo.R;

@SuppressLint("DefaultLocale")
public class AppUtils {
    public static int[] backgroundResIds;
    public static int counter = 0;
    public static SimpleDateFormat dateFormat;
    public static String emptyText;
    public static String folderBeforeAfter;
    public static String folderBollywood;
    public static String folderCreativeMind;
    public static String folderFestival;
    public static String folderFriendship;
    public static String folderFunny;
    public static String folderGreetings;
    public static String folderHappyBirthday;
    public static String folderLove;
    public static String folderLyrics;
    public static String folderMagicEffect1;
    public static String folderMagicEffect2;
    public static String folderNew;
    public static Dialog loadingDialog;
    public static ArrayList<Integer> momentIds;
    public static String newCategory;
    public static int pageIndex = 1;
    public static ArrayList<Integer> savedIds;
    /**
     * Running total of bytes added by deleteRecursively; nothing in this class resets it, so it
     * grows across calls.
     */
    public static long totalBytes = 0;
    public static int[] mainImageResIds = {R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4, R.drawable.m5};
    public static String appFolderName = "MagiclyParticleVideo";
    public static String videoFolderName = "VibParticleVideo";
    /**
     * Root of shared external storage; the folders below are built from it once, at class load, so
     * their paths stay fixed for the process.
     */
    public static File externalRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    /**
     * Must stay above the fields built from it, because static fields are set top to bottom; a
     * File built with a null parent becomes a plain relative path.
     */
    public static File appDir = new File(externalRoot, appFolderName);
    public static File videoDir = new File(externalRoot, videoFolderName);
    public static final File tempZipDir = new File(appDir, ".tempZIP");
    public static final File tempAudioDir = new File(appDir, ".temp_audio");
    public static final File tempDir = new File(appDir, ".temp");
    public static final File tempVideoDir = new File(tempDir, ".temp_vid");
    public static File cropDir = new File(appDir, ".Crop");
    /**
     * Set in the static block to tempZipDir/New, so it is null only until the class finishes
     * loading.
     */
    public static File newTempDir;

    static {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A 12-hour clock with an AM/PM marker. Locale.US keeps that marker the same in every
        // device language, and the load listeners parse server item dates with this same pattern.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.US);
        savedIds = new ArrayList<>();
        momentIds = new ArrayList<>();
        backgroundResIds = new int[]{R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03, R.drawable.bg_04};
        folderNew = "New";
        folderMagicEffect1 = "Magic_Effect1";
        folderMagicEffect2 = "Magic_Effect2";
        folderLyrics = "Lyrics";
        folderLove = "Love";
        folderHappyBirthday = "Happy_Birthday";
        folderGreetings = "Greetings";
        folderFunny = "Funny";
        folderFriendship = "Friendship";
        folderFestival = "Festival";
        folderCreativeMind = "Creative_Mind";
        folderBollywood = "Bollywood";
        folderBeforeAfter = "Before_After";
        newCategory = "New";
        emptyText = "";
        String system = System.getenv("EXTERNAL_STORAGE");
        String secondary = System.getenv("SECONDARY_STORAGE");
        File file = new File(tempZipDir, folderHappyBirthday);
        File file2 = new File(tempZipDir, folderGreetings);
        File file3 = new File(tempZipDir, folderFunny);
        File file4 = new File(tempZipDir, folderFriendship);
        File file5 = new File(tempZipDir, folderFestival);
        File file6 = new File(tempZipDir, folderCreativeMind);
        File file7 = new File(tempZipDir, folderBollywood);
        File file8 = new File(tempZipDir, folderBeforeAfter);
        File file9 = new File(appDir, "StatusMaker13");
        File file10 = new File(appDir, ".frame.png");
        File file11 = new File(appDir, "test");
        newTempDir = new File(tempZipDir, folderNew);
        File file12 = new File(tempZipDir, folderNew);
        File file13 = new File(tempZipDir, folderMagicEffect1);
        File file14 = new File(tempZipDir, folderMagicEffect2);
        File file15 = new File(tempZipDir, folderLyrics);
        File file16 = new File(tempZipDir, folderLove);
        // mkdirs also creates appDir and any other missing parent folder.
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        if (!tempVideoDir.exists()) {
            tempVideoDir.mkdirs();
        }
    }

    /**
     * Gives mm:ss, or hh:mm:ss once there is a whole hour, and drops partial seconds. Example:
     * 3,725,000 ms is 3725 s, which is 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, so
     * "01:02:05". 65,000 ms gives "01:05". Anything under one second, negatives included, gives
     * "00:00".
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long millis) {
        Integer seconds = 0;
        // 1000 milliseconds in a second
        if (millis < 1000)
            return String.format("%02d:%02d", seconds, seconds); // returns 00:00

        long secondsCount = millis / 1000;

        long hours = secondsCount / 3600;

        long minutes = (secondsCount / 60) - (hours * 60);
        long secondsPart = secondsCount - ((hours * 3600) + (minutes * 60));

        if (hours != 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, secondsPart);
        }
        return String.format("%02d:%02d", minutes, secondsPart);
    }

    /**
     * Returns the app-private files folder plus appFolderName, with a trailing separator so
     * callers can append a file name. It creates the folder first if it is missing.
     */
    public static String getAppDirPath(Activity activity) {
        File f = new File(activity.getFilesDir().getAbsolutePath() + File.separator + appFolderName);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath() + File.separator;
    }

    public static void clearCache() {
    }

    /**
     * Returns the text after the last "/", so "a/b/c.mp4" gives "c.mp4". split drops trailing
     * empty strings, so "a/b/" gives "b", and text with no slash comes back whole. Text made only
     * of slashes gives an empty array and throws ArrayIndexOutOfBoundsException.
     */
    public static String lastPathSegment(String url) {
        String[] segments = url.split("/");
        return segments[segments.length - 1];
    }

    /**
     * Does nothing when no dialog exists or it is already hidden. An exception from dismiss is
     * printed, not thrown, so every error path can call this.
     */
    public static void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Cancels any animation already on the view, then starts R.anim.scaleinfinite timed by a
     * DampedBounceInterpolator(0.5, 10.0).
     */
    public static void startScaleAnimation(Context context, View view) {
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scaleinfinite);
        animation.setInterpolator(new DampedBounceInterpolator(0.5d, 10.0d));
        view.startAnimation(animation);
    }

    /**
     * Broadcasts a media-scanner request for this one file, addressed by its file Uri.
     */
    public static void scanFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        activity.sendBroadcast(intent);
    }

    /**
     * Replaces loadingDialog, so an earlier dialog that is still showing can no longer be closed
     * by dismissLoading.
     */
    public static void showLoading(Activity activity) {
        try {
            // Once setContentView has run, the window gets a transparent background and is made
            // full width with wrapped height.
            loadingDialog = new Dialog(activity);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.magimagic_dialog_loading);
            loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a row to the external video table whose "_data" column holds path. A failure is logged
     * under the tag "insert" and not rethrown.
     */
    public static void insertVideoData(Activity activity, String path) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", path);
            activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            Log.d("insert", "insertData: " + e.getMessage());
        }
    }

    /**
     * Removes each external video row whose "_data" equals path, which is passed as a bound
     * selection argument; errors are only logged.
     */
    public static void deleteVideoData(Activity activity, String path) {
        try {
            activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
        } catch (Exception e) {
            Log.d("delete", "deleteData: " + e.getMessage());
        }
    }

    /**
     * Unlike startScaleAnimation, this does not cancel an animation already on the view before
     * starting.
     */
    public static void startBounceAnimation(Context context, View view) {
        Animation bounce = AnimationUtils.loadAnimation(context, R.anim.bouncetouch);
        // Use custom animation interpolator to achieve the bounce effect
        DampedBounceInterpolator interpolator = new DampedBounceInterpolator(0.05, 0.2);
        bounce.setInterpolator(interpolator);
        // Start animating the image
        view.startAnimation(bounce);
    }

    /**
     * Deletes depth first, because File.delete fails on a folder that is not empty. Each entry's
     * length is added to totalBytes just before it is deleted. The result is that of the top entry
     * only, so a child that stays behind makes it false. Null or missing input returns false, and
     * a null listFiles result skips the children.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        deleteRecursively(child);
                    }
                }
            }
            totalBytes += fileOrDirectory.length();
            return fileOrDirectory.delete();
        }
        return false;
    }

    public static void releaseResources() {
    }

}
