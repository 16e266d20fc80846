/* Stands in for mobile-ffmpeg 4.x (com.arthenica:mobile-ffmpeg), whose executions are run here with
 * Debian's ffmpeg (/usr/bin/ffmpeg): one progress report, read from ffmpeg's "frame= ... time= ..."
 * line. Only the values the app reads. */
package com.arthenica.mobileffmpeg;

/**
 * Carries frame and time only; the library adds bitrate, speed and size.
 */
public class Statistics {

    private final int videoFrameNumber;
    private final int time;

    Statistics(int videoFrameNumber, int time) {
        this.videoFrameNumber = videoFrameNumber;
        this.time = time;
    }

    /** Video frames written so far (0 when the output has no video). */
    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    /** Output time reached so far, in milliseconds. */
    public int getTime() {
        return time;
    }
}
