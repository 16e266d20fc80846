package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

/**
 * The catalogue server for tests: one per run, on a free port, its address in "magic.server" (the
 * native URLs are read once, by the classes that hold them). Also runs the main looper until the
 * app's background work has answered.
 */
public final class Catalogue {
    private static CatalogueServer server;

    private Catalogue() {
    }

    public static synchronized String start() {
        if (server == null) {
            try {
                server = new CatalogueServer(0, new File("stubs/server/data"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("magic.server", server.url());
        return server.url();
    }

    /** Runs the main looper until done holds (background tasks and requests post their answers there). */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
