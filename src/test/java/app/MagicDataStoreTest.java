/*
 * Checks that MagicDataStore gives back what it saved through the application context. A saved
 * list of numbers comes back in order with its duplicates, and a saved date comes back cut to
 * whole seconds. When no date has been saved, loading one gives the current time.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MagicDataStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void magicListComesBackAsSaved() {
        assertTrue(MagicDataStore.loadMagicList(context).isEmpty());
        // The list holds a repeated 7, to show that duplicates and order survive saving.
        MagicDataStore.saveMagicList(context, new ArrayList<>(Arrays.asList(7, 3, 7)));
        assertEquals(Arrays.asList(7, 3, 7), MagicDataStore.loadMagicList(context));
    }

    @Test
    public void recentDateIsKeptToTheSecondAndDefaultsToNow() {
        // The current time is cut to whole seconds. A default "now" stored at second precision may
        // fall a little before the current millisecond, but never before this floor.
        long before = System.currentTimeMillis() / 1000 * 1000;
        Date unset = MagicDataStore.loadRecentDate(context);
        assertTrue(unset.getTime() >= before && unset.getTime() <= System.currentTimeMillis());

        MagicDataStore.saveRecentDate(context, new Date(1_600_000_123_456L));
        // 1_600_000_123_456 ms loses its 456 ms and comes back as 1_600_000_123_000.
        assertEquals(1_600_000_123_000L, MagicDataStore.loadRecentDate(context).getTime());
    }
}
