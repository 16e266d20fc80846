/*
 * A static holder with no instances; ffmpegUrl stays null until some code assigns it.
 */
package app.media.ffmpeg;

/**
 * The FFmpeg address that the drawer reads from native-lib when it starts.
 */
public final class FfmpegConfig {
    public static String ffmpegUrl;

    private FfmpegConfig() {
    }
}
