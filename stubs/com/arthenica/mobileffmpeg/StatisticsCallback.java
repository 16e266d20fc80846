/* Stands in for mobile-ffmpeg 4.x (com.arthenica:mobile-ffmpeg), whose executions are run here with
 * Debian's ffmpeg (/usr/bin/ffmpeg): the statistics callback that Config.enableStatisticsCallback
 * takes. */
package com.arthenica.mobileffmpeg;

/** Told each progress report of a running execution, on the thread that runs it. */
@FunctionalInterface
public interface StatisticsCallback {

    void apply(Statistics statistics);
}
