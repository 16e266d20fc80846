/*
 * Starts a catalogue server per test and points the app's base URL at it. It also offers a
 * main-looper wait that, unlike FaceFlow's, never moves the looper's clock.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import selrenix.womb.wombo.libmagi.magiAppConst;
import server.CatalogueServer;

/**
 * The catalogue server for a test, on a free port over stubs/server/data, with the app pointed at
 * it; and a wait that runs the main looper while the app's background work goes on.
 */
public final class Catalogue {
    private Catalogue() {
    }

    public static CatalogueServer start() {
        CatalogueServer server;
        try {
            // Port 0 over the shared stub data folder; a failure to start is rethrown unchecked,
            // so callers need no throws clause.
            server = new CatalogueServer(0, new File("stubs/server/data"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("magic.server", server.url());
        // the base URL is read once, when the app first needs it: point it here for each server
        magiAppConst.sortUrl = server.url();
        return server;
    }

    /** Runs the main looper, then again until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        // Runs the tasks already due once before the first check, then again after each 20 ms
        // sleep; delayed posts stay pending because the clock never moves.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
