/*
 * Reads the infor.txt of stub effects through AppStorage's static getters: image count, duration,
 * frame count, size, cover flag and the width and height of each image slot. It also checks that a
 * slot the effect lacks, or an effect with no infor.txt at all, reads as 0 or false rather than
 * throwing.
 */
package com.template.effect.data.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStorageTest {
    /**
     * The paths are relative to the test's working directory. AURORA has two slots and a cover
     * image; BLOOM has no cover and no second slot.
     */
    private static final String AURORA = "stubs/server/data/Magi/aurora/infor.txt";
    private static final String BLOOM = "stubs/server/data/Magi/bloom/infor.txt";

    @Test
    public void readsAnEffectsInforAndZeroForWhatIsMissing() {
        assertEquals(2, AppStorage.getImageCount(AURORA));
        assertEquals(2000, AppStorage.getDuration(AURORA));
        assertEquals(60, AppStorage.getFrameCount(AURORA));
        assertEquals(320, AppStorage.getWidth(AURORA));
        assertEquals(180, AppStorage.getHeight(AURORA));
        assertTrue(AppStorage.hasCoverImage(AURORA));
        assertFalse(AppStorage.hasCoverImage(BLOOM));
        // slots count from 1, each with its own bound
        assertEquals(160, AppStorage.getBoundWidth(1, AURORA));
        assertEquals(120, AppStorage.getBoundHeight(1, AURORA));
        assertEquals(120, AppStorage.getBoundWidth(2, AURORA));
        assertEquals(160, AppStorage.getBoundHeight(2, AURORA));
        // a slot the effect lacks, and an effect without infor.txt
        assertEquals(0, AppStorage.getBoundWidth(2, BLOOM));
        // The ghost effect has no infor.txt, so every getter falls back to its empty value.
        assertEquals(0, AppStorage.getImageCount("stubs/server/data/Magi/ghost/infor.txt"));
        assertFalse(AppStorage.hasCoverImage("stubs/server/data/Magi/ghost/infor.txt"));
    }
}
