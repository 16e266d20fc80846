/*
 * Drives the app's launch through Robolectric: reach and launch build each activity from the
 * intent the app itself produces, and filled and texts walk the window's view tree depth first,
 * skipping whatever isn't shown. The NATIVE graphics mode is what lets window.draw put real pixels
 * into the bitmap that run saves.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import device.Catalogue;

/**
 * The app's start, run by the README's command: the catalogue server up, the launcher activity of
 * the manifest launched in the Application that the manifest names, the main looper run through
 * the splash's timers as time passes; then it prints the screen reached and its texts and writes a
 * PNG of its window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws IOException {
        Activity screen = reach();
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : texts(screen.getWindow().getDecorView(), new ArrayList<>())) {
            System.out.println("  " + text);
        }
        View window = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; setup has already measured and laid it
        // out.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Its window: " + png.getPath());
    }

    /**
     * Launches the app and follows it to the screen that its timers open (a minute at most), and
     * waits there until its lists are filled from the catalogue.
     */
    public static Activity reach() {
        Catalogue.start();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent resolved from the manifest, the same one the home screen would use.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(intent);
        // Each pass advances the clock by one second and checks whether the screen has started
        // another; after 60 passes with none, the first screen is returned as it is.
        for (int second = 0; second < 60 && (intent = shadowOf(app).getNextStartedActivity()) == null; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        if (intent != null) {
            screen = launch(intent);
            View window = screen.getWindow().getDecorView();
            Catalogue.waitFor(() -> filled(window));
        }
        return screen;
    }

    private static Activity launch(Intent intent) {
        try {
            // The class is loaded by the component's name, so any screen the app starts can be
            // built; an unknown name fails with IllegalStateException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether every list shown in the view has items. */
    private static boolean filled(View view) {
        // Only shown lists count: a visible list with no adapter, or with no items, is not filled,
        // while a hidden list falls through to its children.
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter != null && adapter.getItemCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!filled(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        // Views that are not lists, and groups whose children all pass, count as filled.
        return true;
    }

    /** The texts shown in the view, in layout order. */
    public static List<String> texts(View view, List<String> out) {
        // A hidden view hides its whole subtree, so nothing under it is collected.
        if (!view.isShown()) {
            return out;
        }
        // Empty texts are skipped; a view's own text comes before its children's, which gives
        // depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
