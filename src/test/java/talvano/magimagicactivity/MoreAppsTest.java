/*
 * Checks the more-apps screen against the catalogue server. Once its adapter fills, the grid's
 * tiles show the three app names in order, the not-found text stays hidden, and a tap on a tile
 * starts a view intent for the app's store page. The second test points the server address at an
 * unreachable port, then expects the not-found text and no adapter.
 */
package talvano.magimagicactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selrenix.womb.wombo.R;
import device.Catalogue;

/** More apps: the catalogue's apps in a grid, a tap opening the app's store page. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    private static View tile(RecyclerView grid, int position) {
        // Measuring with zero specs and laying out to 1000x2000 makes the grid create holders for
        // the visible tiles; without this, findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheCatalogueAppsAndATapOpensTheStore() {
        Catalogue.start();
        magiMagicMoreAppActivity screen = Robolectric.buildActivity(magiMagicMoreAppActivity.class).setup().get();
        Catalogue.waitFor(() -> screen.adapter != null);

        assertEquals(3, screen.adapter.getItemCount());
        String[] names = {"Photo Slideshow", "Collage Maker", "Photo Editor"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tile(screen.recyclerView, i).findViewById(R.id.txtName)).getText().toString());
        }
        assertEquals(View.GONE, screen.notFoundText.getVisibility());
        // The icon comes from the catalogue; its spinner goes once it has loaded.
        View first = tile(screen.recyclerView, 0);
        // The icon loads asynchronously, so the wait is on the spinner going rather than on the
        // image.
        Catalogue.waitFor(() -> first.findViewById(R.id.progressBarLogo).getVisibility() == View.GONE);

        first.performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.photoslideshow", store.getDataString());
    }

    @Test
    public void anUnreachableCatalogueShowsNotFound() {
        String server = Catalogue.start().url();
        System.setProperty("magic.server", "http://localhost:1");
        try {
            magiMagicMoreAppActivity screen = Robolectric.buildActivity(magiMagicMoreAppActivity.class).setup().get();
            Catalogue.waitFor(() -> screen.notFoundText.getVisibility() == View.VISIBLE);
            assertNull(screen.adapter);
        } finally {
            // The address is restored in finally so that later tests reach the server even when an
            // assertion above fails.
            System.setProperty("magic.server", server);
        }
    }
}
