/*
 * Builds the app's working paths under the Android folder of external storage and seeds them with
 * .nomedia marker files. baseDir is computed once, when the class loads. The path getters only
 * join strings and touch no files.
 */
package app.velranor.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class FileUtils {
    public static String baseDir = Environment.getExternalStorageDirectory().getPath() + "/Android";

    /**
     * Creates dir/file if it is absent. Failures are only logged, including a missing dir, since
     * createNewFile does not make parent folders.
     */
    public static void createFile(String dir, String file) {
        try {
            File f = new File(dir + "/" + file);
            f.createNewFile();
        } catch (Exception e) {
            Log.e("XXX", "can't create new file");
        }
    }

    /**
     * A .nomedia file tells the Android media scanner to skip its folder. Each folder must already
     * exist, because this method makes no directories.
     */
    public static void createNoMediaDirs() {
        createFile(baseDir + "/face_temp", ".nomedia");
        createFile(baseDir + "/output_temp", ".nomedia");
        createFile(baseDir + "/music", ".nomedia");
        createFile(baseDir + "/photocollage", ".nomedia");
        createFile(baseDir + "/test", ".nomedia");
        createFile(baseDir + "/bg_temp", ".nomedia");
        createFile(baseDir + "/face_apply_effect", ".nomedia");
        createFile(baseDir + "/output", ".nomedia");
        createFile(baseDir + "/anishowdata", ".nomedia");
        createFile(baseDir + "/source_face", ".nomedia");
        createFile(baseDir + "/style_icon", ".nomedia");
        createFile(baseDir + "/sticker", ".nomedia");
        createFile(baseDir + "/data_music_background", ".nomedia");
        createFile(baseDir + "/temp_data", ".nomedia");
        createFile(baseDir + "/input_image", ".nomedia");
        createFile(baseDir + "/border_theme", ".nomedia");
        createFile(baseDir + "/effect_video", ".nomedia");
        createFile(baseDir + "/.tempfold", ".nomedia");
        createFile(baseDir + "/image_temp", ".nomedia");
        createFile(baseDir + "/cmd_ext", ".nomedia");
        createFile(baseDir + "/like_data", ".nomedia");
    }

    public static String getFaceTempPath() {
        return baseDir + "/face_temp";
    }

    public static String getCmdExtPath() {
        return baseDir + "/cmd_ext";
    }

    /**
     * Example: "abc" gives baseDir + "/.tempfold/abc". The name argument is appended as given.
     */
    public static String getTempFoldPath(String name) {
        return baseDir + "/.tempfold/" + name;
    }
}
