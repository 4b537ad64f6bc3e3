/*
 * Robolectric checks of three downloader utilities: the file name built from a link, free space
 * read through a shadowed StatFs, and the TickTack singleton's notification throttle.
 */
package com.norvevex.downloader.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void md5FileNameKeepsTheLinksLastSegmentAndTellsLinksApart() {
        String name = FileUtilities.getMd5FileName("http://127.0.0.1/a/clip.mp4");
        assertTrue(name.endsWith("clip.mp4"));
        assertEquals(name, FileUtilities.getMd5FileName("http://127.0.0.1/a/clip.mp4"));
        // The same last segment in another directory must give another name, so the name is not
        // built from the segment alone.
        assertNotEquals(name, FileUtilities.getMd5FileName("http://127.0.0.1/b/clip.mp4"));
    }

    @Test
    public void freeSpaceIsBlocksTimesBlockSizeWithoutIntOverflow() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2_000_000, 1_000_000, 1_000_000);
        // The expected value is multiplied as a long (1_000_000L), so a product past 2,147,483,647
        // cannot wrap on this side.
        assertEquals(1_000_000L * ShadowStatFs.BLOCK_SIZE, FileUtilities.getAvailableSize());
    }

    @Test
    public void tickTackNotifiesAtMostOncePerSecond() throws InterruptedException {
        TickTack tickTack = TickTack.getInstance();
        // Waiting for an open window first keeps the test independent of when the singleton last
        // fired; the immediate second call must be refused.
        while (!tickTack.needToNotify()) {
            Thread.sleep(50);
        }
        assertFalse(tickTack.needToNotify());
    }
}
