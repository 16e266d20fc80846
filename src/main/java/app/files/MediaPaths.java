/*
 * Builds every Magi path from two static roots: rootPath on external storage, with basePath as its
 * hidden child, and magiAppConst.sortUrl on the server. Every storage path of an effect goes
 * through getSourceEffectChildPath, so an effect's video, sound and static image sit side by side
 * in video_ex/<link>. createMediaDirectories has to run before anything is written under video_ex,
 * image_ex, out_temp or music. newOutTempVideoPath and newMusicMagicPath instead make their own
 * folder again on every call.
 */
package app.files;

import android.os.Environment;

import java.io.File;

import app.media.CacheState;
import selrenix.womb.wombo.libmagi.magiAppConst;

/**
 * Where the Magi effects live, on storage and on the catalogue server. An effect named by its link
 * unpacks to one folder under the effects folder; the server's URLs are built on sortUrl.
 */
public final class MediaPaths {
    /** The Magi tab's own folder, beside the Magical tab's (AppUtils.appDir): My creations lists them apart. */
    public static String rootPath = Environment.getExternalStorageDirectory().getPath() + "/MagiParticleVideo";
    /** Hidden data of the Magi tab: effects, sample photos and the editor's temporary videos. */
    public static String basePath = rootPath + "/.magi";

    private MediaPaths() {
    }

    public static void createMediaDirectories() {
        // mkdirs also makes rootPath and basePath on the way, so they need no call of their own.
        new File(getSourceEffectDir()).mkdirs();
        new File(getImageExDir()).mkdirs();
        new File(getOutTempVideoDir()).mkdirs();
        new File(basePath + "/music").mkdirs();
    }

    public static String getSourceEffectDir() {
        return basePath + "/video_ex";
    }

    public static String getSourceEffectChildPath(String link) {
        return getSourceEffectDir() + "/" + link;
    }

    /**
     * The same folder as getSourceEffectChildPath; both give video_ex/<link>.
     */
    public static String getVideoExDirPath(String link) {
        return getSourceEffectChildPath(link);
    }

    /** The template video of the effect being edited (CacheState.label). */
    public static String getVideoTemplatePath() {
        // CacheState.label is read at call time, so the path follows the label: a label "x" gives
        // basePath/video_ex/x/video.mp4.
        return getSourceEffectChildPath(CacheState.label) + "/video.mp4";
    }

    public static String getSoundPath(String label) {
        return getSourceEffectChildPath(label) + "/sound.mp3";
    }

    public static String getStaticPngPath(String label) {
        return getSourceEffectChildPath(label) + "/static.png";
    }

    public static String getImageExDir() {
        return basePath + "/image_ex";
    }

    public static String getOutTempVideoDir() {
        return basePath + "/out_temp";
    }

    /** A path in the out-temp folder, which is made again if it was wiped. */
    public static String newOutTempVideoPath(String name) {
        new File(getOutTempVideoDir()).mkdirs();
        return getOutTempVideoDir() + "/" + name;
    }

    public static String getMagiDataUrl() {
        // sortUrl is read on every call, so changing it moves every server URL built here.
        return magiAppConst.sortUrl + "/Magi/magi_data.php";
    }

    public static String getLikeListUrl() {
        return magiAppConst.sortUrl + "/Magi/magi_like.php";
    }

    /** The thumbnail of an effect on the server. */
    public static String getMagiPath(String link, String icon) {
        // The link and icon go in as they are, e.g. link "abc" and icon "t.png" give
        // sortUrl/Magi/abc/t.png.
        return magiAppConst.sortUrl + "/Magi/" + link + "/" + icon;
    }

    /** The effect's package, a zip that unpacks to its folder. */
    public static String getIpUrl(String link) {
        // e.g. link "abc" gives sortUrl/Magi/ip/abc.zip.
        return magiAppConst.sortUrl + "/Magi/ip/" + link + ".zip";
    }

    /** The featured songs of the music list. */
    public static String getMusicListUrl() {
        return magiAppConst.sortUrl + "/Magi/music_list.php";
    }

    /** Where a featured song downloaded from the server is kept. */
    public static String getOnlineMusicPath(String link) {
        // The link is the file name as it is; no extension is added.
        return basePath + "/music/" + link;
    }

    /** A new path for a made video, in the folder of the Magi videos (My creations lists it). */
    public static String newMusicMagicPath(String name) {
        new File(rootPath + "/Music_Magic").mkdirs();
        // The timestamp comes first and name follows with no separator, so a name of ".mp4" gives
        // a file such as <timestamp>.mp4.
        return rootPath + "/Music_Magic/" + FileUtils.getTimestampString() + name;
    }
}
