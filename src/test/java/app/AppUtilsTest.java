/*
 * Tests three static AppUtils helpers under Robolectric: formatting a millisecond duration as a
 * clock string, taking the last segment of a path or URL, and deleting a folder tree. Deleting
 * adds the removed bytes to the static counter totalBytes, so the test reads that counter before
 * deleting and checks only the increase.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void durationsShowHoursOnlyWhenThereAreAny() {
        // 999 ms is under one whole second and shows as 00:00, and 125000 ms is 2 min 5 s. 3725000
        // ms is 1 h 2 min 5 s, which is the first value to gain an hours field.
        assertEquals("00:00", AppUtils.formatDuration(999));
        assertEquals("02:05", AppUtils.formatDuration(125_000));
        assertEquals("01:02:05", AppUtils.formatDuration(3_725_000));
    }

    @Test
    public void lastPathSegmentSkipsATrailingSlash() {
        assertEquals("clip.mp4", AppUtils.lastPathSegment("http://host/a/clip.mp4"));
        assertEquals("b", AppUtils.lastPathSegment("a/b/"));
    }

    @Test
    public void deletingATreeCountsItsBytes() throws IOException {
        File dir = folder.newFolder("tree");
        new File(dir, "sub").mkdir();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "sub/f"))) {
            out.write(new byte[10]);
        }
        long before = AppUtils.totalBytes;
        assertTrue(AppUtils.deleteRecursively(dir));
        assertFalse(dir.exists());
        // The ten bytes written must be counted, and the check allows the counter to grow by more
        // than that.
        assertTrue(AppUtils.totalBytes - before >= 10);
        // Deleting a folder that is already gone reports false.
        assertFalse(AppUtils.deleteRecursively(dir));
    }
}
