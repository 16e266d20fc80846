/*
 * Helpers the face-video tests share. startDevice prepares fresh external storage and the image
 * loader, and must run before any screen is built, since the storage path and FileUtils.baseDir
 * change per test. face and duration shell out to ffmpeg and ffprobe through run. waitFor pumps
 * the main looper until a condition set by background work holds.
 */
package com.video.magiFaceUtils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import app.velranor.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;


/** What the face tab's tests share: the catalogue server and waiting for the app's own threads. */
final class FaceFlow {
    /**
     * Relative, so it resolves against the working directory the tests run from; effect archives
     * are copied from face/zip under it.
     */
    static final File DATA = new File("stubs/server/data");

    private FaceFlow() {
    }

    /**
     * Plays the device's part at the start: shared storage with its Android folder (every device
     * has one) and the manifest's content providers created (Picasso's gets its context there).
     */
    static void startDevice() {
        new File(Environment.getExternalStorageDirectory(), "Android").mkdirs();
        // FileUtils reads the storage's place once; each test here has a storage of its own.
        FileUtils.baseDir = Environment.getExternalStorageDirectory().getPath() + "/Android";
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** A 640x640 face PNG at the given place, as the cut screen saves one. */
    static String face(File file) throws IOException, InterruptedException {
        // ffmpeg makes no missing folders, so the parents are created here; -y lets a second call
        // overwrite the same file.
        file.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=0xF8BBD0:s=640x640", "-frames:v", "1",
                file.getPath());
        return file.getPath();
    }

    /** A media file's length in seconds, as ffprobe reads it. */
    static double duration(File media) throws IOException, InterruptedException {
        // ffprobe prints the seconds alone plus a newline, e.g. 2.000000, which trim and
        // parseDouble turn into 2.0.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of",
                "csv=p=0", media.getPath()).trim());
    }

    static String run(String... command) throws IOException, InterruptedException {
        // Error output is merged into standard output, so a failing tool's message ends up in the
        // thrown IOException.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, because waiting first could stall a process that
        // fills the pipe.
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + ": " + output);
        }
        return output;
    }

    /**
     * Runs the main looper, its clock moving on, while the app's worker threads (OkHttp, AsyncTask,
     * Glide, 7z, ffmpeg) do their part, until done holds.
     */
    static void waitFor(BooleanSupplier done) {
        // Sixty seconds of wall-clock time, since ffmpeg renders in real time on worker threads,
        // not on the looper's clock. The condition is checked before the first pass, so one that
        // already holds returns at once.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass moves the looper's clock 100 ms so delayed posts run too, then sleeps 20
            // ms of real time so the worker threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
