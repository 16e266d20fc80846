/* Stands in for mobile-ffmpeg 4.x (com.arthenica:mobile-ffmpeg), whose executions are run here with
 * Debian's ffmpeg (/usr/bin/ffmpeg): the global settings, the statistics callback and the output
 * of the last command. Only the members the app calls. */
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class Config {

    public static final String TAG = "mobile-ffmpeg";

    /** android.util.Log drops what passes its entry limit, so long output is logged in parts. */
    private static final int LOG_ENTRY_MAX = 4000;

    private static volatile StatisticsCallback statisticsCallbackFunction;

    /** Everything ffmpeg printed in the last execution that ended (set by FFmpeg). */
    static volatile String lastCommandOutput = "";

    private Config() {
    }

    /** Sets the callback told each progress report of every execution; null turns it off. */
    public static void enableStatisticsCallback(final StatisticsCallback statisticsCallback) {
        statisticsCallbackFunction = statisticsCallback;
    }

    /**
     * The library clears the statistics it gathered for getLastReceivedStatistics() here. This
     * stand-in hands each report straight to the callback and gathers none (the app never asks for
     * them), so there is nothing to clear.
     */
    public static void resetStatistics() {
    }

    /** Logs the output of the last execution at the given android.util.Log priority. */
    public static void printLastCommandOutput(final int logPriority) {
        String rest = lastCommandOutput;
        do {
            int end = rest.length();
            if (end > LOG_ENTRY_MAX) {
                int newline = rest.lastIndexOf('\n', LOG_ENTRY_MAX - 1);
                end = newline > 0 ? newline + 1 : LOG_ENTRY_MAX;
            }
            Log.println(logPriority, TAG, rest.substring(0, end));
            rest = rest.substring(end);
        } while (!rest.isEmpty());
    }

    /** Hands a report to the statistics callback; what the callback throws is logged and dropped. */
    static void statistics(final Statistics statistics) {
        final StatisticsCallback callback = statisticsCallbackFunction;
        if (callback != null) {
            try {
                callback.apply(statistics);
            } catch (final Exception e) {
                Log.e(TAG, "Exception thrown inside StatisticsCallback block", e);
            }
        }
    }
}
