/* Stands in for mobile-ffmpeg 4.x (com.arthenica:mobile-ffmpeg): runs Debian's ffmpeg
 * (/usr/bin/ffmpeg) with the same arguments, in a process on a worker thread. Only the members
 * the app calls. */
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {

    private static final String FFMPEG = "/usr/bin/ffmpeg";

    /** Ids count on from here, as the library's do (the first is 3001). */
    private static final AtomicLong executionIdCounter = new AtomicLong(3000);

    /** Executions run side by side, each on a thread of its own. */
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "mobile-ffmpeg");
        thread.setDaemon(true);
        return thread;
    });

    /** ffmpeg's progress line: "frame=  25 fps=... size=  29kB time=00:00:01.00 bitrate=... speed=...". */
    private static final Pattern STATS_LINE = Pattern.compile("^(?:frame|L?size)=.*\\btime=");
    private static final Pattern FRAME = Pattern.compile("\\bframe=\\s*(\\d+)");
    private static final Pattern TIME = Pattern.compile("\\btime=(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private FFmpeg() {
    }

    /**
     * Starts ffmpeg with these arguments (no leading "ffmpeg") and returns at once with the
     * execution's id. Each progress report goes to Config's statistics callback as it comes; at the
     * end the callback is posted to the main looper with ffmpeg's exit code. ffmpeg's stdin is
     * /dev/null, as an app's is, so a question (an output that exists, without -y) is answered
     * "no" and never waits.
     */
    public static long executeAsync(final String[] arguments, final ExecuteCallback executeCallback) {
        final long executionId = executionIdCounter.incrementAndGet();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            final int returnCode = execute(arguments);
            if (executeCallback != null) {
                mainHandler.post(() -> {
                    try {
                        executeCallback.apply(executionId, returnCode);
                    } catch (final Exception e) {
                        Log.e(Config.TAG, "Exception thrown inside ExecuteCallback block", e);
                    }
                });
            }
        });
        return executionId;
    }

    /** Runs ffmpeg to its end on this thread and returns its exit code. */
    public static int execute(final String[] arguments) {
        final List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        Collections.addAll(command, arguments);
        final StringBuilder output = new StringBuilder();
        int returnCode;
        Process process = null;
        try {
            // The library runs ffmpeg inside the app's own process, but here it is a separate
            // program, so the exit code and every line of output come from that process.
            process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .start();
            // ffmpeg ends its progress lines with '\r' (the last one with '\n'): split on both.
            try (Reader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                final StringBuilder line = new StringBuilder();
                int c;
                while ((c = reader.read()) != -1) {
                    if (c == '\n' || c == '\r') {
                        readLine(line, output);
                        line.setLength(0);
                    } else {
                        line.append((char) c);
                    }
                }
                readLine(line, output);
            }
            returnCode = process.waitFor();
        } catch (final IOException | RuntimeException e) {
            // ffmpeg could not be started (or its output not read): a failed execution.
            Log.e(Config.TAG, "Running " + command + " failed", e);
            output.append(e).append('\n');
            // The library has no such case because its ffmpeg is linked in; here a /usr/bin/ffmpeg
            // that will not start gives 1.
            returnCode = 1;
        } catch (final InterruptedException e) {
            // Stopped like a cancel: ffmpeg exits with 255 on the signal.
            process.destroy();
            Thread.currentThread().interrupt();
            returnCode = 255;
        }
        Config.lastCommandOutput = output.toString();
        return returnCode;
    }

    /** Keeps one line of ffmpeg's output and, if it is a progress line, reports it. */
    private static void readLine(final CharSequence line, final StringBuilder output) {
        if (line.length() == 0) {
            return;
        }
        output.append(line).append('\n');
        if (!STATS_LINE.matcher(line).find()) {
            return;
        }
        int videoFrameNumber = 0;
        final Matcher frame = FRAME.matcher(line);
        if (frame.find()) {
            videoFrameNumber = Integer.parseInt(frame.group(1));
        }
        int time = 0; // "time=N/A" stays 0
        final Matcher t = TIME.matcher(line);
        if (t.find()) {
            // The library takes these values straight from ffmpeg's counters, but here they are
            // read back from the printed text, so they are only as fine as that text:
            // "time=00:01:02.50" gives 0*3600 + 1*60 + 2.50 = 62.5 s, which is 62500 ms.
            final double seconds = Long.parseLong(t.group(2)) * 3600 + Long.parseLong(t.group(3)) * 60
                    + Double.parseDouble(t.group(4));
            time = (int) Math.round(seconds * 1000) * (t.group(1).isEmpty() ? 1 : -1);
        }
        Config.statistics(new Statistics(videoFrameNumber, time));
    }
}
