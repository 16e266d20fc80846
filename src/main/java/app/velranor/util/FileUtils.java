package app.velranor.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class FileUtils {
    /**
     * Resolved once at class load from external storage; every path in this class is built under
     * it.
     */
    public static String baseDir = Environment.getExternalStorageDirectory().getPath() + "/Android";

    /**
     * Failures are only logged, including a missing parent directory. An existing file is left
     * untouched.
     */
    public static void createFile(String dir, String file) {
        try {
            File f = new File(dir + "/" + file);
            f.createNewFile();
        } catch (Exception e) {
            Log.e("XXX", "can't create new file");
        }
    }

    public static void createNoMediaDirs() {
        createFile(new StringBuilder().append(baseDir).append("/input_image").append(baseDir)
                .append("/like_data").append(baseDir)
                .append("/face_temp").append(baseDir)
                .append("/output_temp").append(baseDir)
                .append("/music").append(baseDir)
                .append("/border_theme").append(baseDir)
                .append("/effect_video").append(baseDir)
                .append("/photocollage").append(baseDir)
                .append("/.tempfold").append(baseDir)
                .append("/image_temp").append(baseDir)
                .append("/style_icon").append(baseDir)
                .append("/sticker").append(baseDir)
                .append("/test").append(baseDir)
                .append("/source_face").append(baseDir)
                .append("/bg_temp").append(baseDir)
                .append("/temp_data").append(baseDir)
                .append("/face_temp").append(baseDir)
                .append("/data_music_background").append(baseDir)
                .append("/face_apply_effect").append(baseDir)
                .append("/output").append(baseDir)
                .append("/anishowdata").append(baseDir)
                .append("/cmd_ext").append(baseDir)
                .append("/face_apply_effect")
                .toString(), ".nomedia");
        // Each call marks one folder with an empty .nomedia file. The folders must already exist,
        // because createFile creates none.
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
     * Example: "abc" gives baseDir + "/.tempfold/abc". The str argument is appended as given.
     */
    public static String getTempFoldPath(String str) {
        return baseDir + "/.tempfold/" + str;
    }
}
