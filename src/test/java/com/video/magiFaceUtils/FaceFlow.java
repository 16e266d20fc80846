package com.video.magiFaceUtils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.CatalogueServer;

/** What the face tab's tests share: the catalogue server and waiting for the app's own threads. */
final class FaceFlow {
    static final File DATA = new File("stubs/server/data");

    private FaceFlow() {
    }

    /**
     * Plays the device's part at the start: shared storage with its Android folder (every device
     * has one) and the manifest's content providers created (Picasso's gets its context there).
     */
    static void startDevice() {
        new File(Environment.getExternalStorageDirectory(), "Android").mkdirs();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Starts the catalogue on a free port and points native-lib's addresses at it. */
    static CatalogueServer startCatalogue() throws IOException {
        CatalogueServer server = new CatalogueServer(0, DATA);
        System.setProperty("magic.server", server.url());
        return server;
    }

    static void stopCatalogue(CatalogueServer server) {
        System.clearProperty("magic.server");
        server.stop();
    }

    /**
     * Runs the main looper, its clock moving on, while the app's worker threads (OkHttp, AsyncTask,
     * Glide, 7z, ffmpeg) do their part, until done holds.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
