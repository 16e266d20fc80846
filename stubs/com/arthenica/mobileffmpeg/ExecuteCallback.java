/* Stands in for mobile-ffmpeg 4.x (com.arthenica:mobile-ffmpeg), whose executions are run here with
 * Debian's ffmpeg (/usr/bin/ffmpeg): the callback handed to FFmpeg.executeAsync. */
package com.arthenica.mobileffmpeg;

/** Told the end of an asynchronous execution, on the main thread. */
@FunctionalInterface
public interface ExecuteCallback {

    /**
     * @param executionId the id that executeAsync returned
     * @param returnCode  ffmpeg's exit code: 0 on success, 255 when stopped by a signal (cancel),
     *                    another non-zero code on error
     */
    void apply(long executionId, int returnCode);
}
