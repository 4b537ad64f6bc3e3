/*
 * Robolectric tests of three DAOs against the app's database. Status entries are keyed by id and
 * replaced on write, folders hold download entries, and sites are found by url, name and id. The
 * last test drops the folder and site tables to check that lookups return null instead of
 * throwing.
 */
package com.norvevex.downloader.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvevex.downloader.DownloadManager;
import com.norvevex.downloader.db.dao.StatusDownloadDao;
import com.norvevex.downloader.db.dao.VideoFolderDao;
import com.norvevex.downloader.db.dao.VideoSiteDao;
import com.norvevex.downloader.db.entry.StatusDownloadEntry;
import com.norvevex.downloader.entities.DownloadEntry;
import com.norvevex.downloader.entities.VideoFolderEntry;
import com.norvevex.downloader.entities.VideoSiteEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void statusDownloadDaoStoresUpdatesAndDeletesById() {
        StatusDownloadDao dao = new StatusDownloadDao(app);
        dao.newOrUpdate(new StatusDownloadEntry("/a.mp4", "s1", "video"));
        // Same id s1 as above, so this write replaces the first and a single row holds /b.mp4.
        dao.newOrUpdate(new StatusDownloadEntry("/b.mp4", "s1", "video"));
        assertEquals("/b.mp4", dao.queryById("s1").path);
        assertEquals(1, dao.queryAll().size());
        dao.deleteById("s1");
        assertNull(dao.queryById("s1"));
    }

    @Test
    public void videoFolderDaoMovesAnEntryIntoAFolder() {
        VideoFolderDao dao = new VideoFolderDao(app);
        VideoFolderEntry folder = new VideoFolderEntry();
        folder.folderName = "Trips";
        dao.add(folder);
        DownloadEntry entry = new DownloadEntry("http://127.0.0.1/v.mp4");
        // Moving records the entry under the folder and, as the assertSame below shows, registers
        // it with DownloadManager.
        dao.moveToFolder("Trips", entry);

        assertEquals(Collections.singletonList(entry), dao.getDownloadEntryByFolderName("Trips"));
        // assertSame: the manager returns this very object, not one read back from storage.
        assertSame(entry, DownloadManager.getInstance(app).queryDownloadEntry(entry.id));
        // An unknown folder gives null, not an empty list.
        assertNull(dao.getDownloadEntryByFolderName("Nope"));
    }

    @Test
    public void videoSiteDaoFindsSitesByUrlNameAndId() {
        VideoSiteDao dao = new VideoSiteDao(app);
        VideoSiteEntry site = new VideoSiteEntry();
        site.id = "1";
        site.name = "Clips";
        site.url = "http://127.0.0.1/clips";
        dao.add(site);

        assertTrue(dao.isSiteUrlExist(site.url));
        // The url lookup does not match a site by its name.
        assertFalse(dao.isSiteUrlExist("Clips"));
        assertTrue(dao.isnameExist("Clips"));
        assertFalse(dao.isnameExist("Other"));
        assertEquals("Clips", dao.queryById("1").name);
        assertNull(dao.queryById("2"));
    }

    @Test
    public void folderAndSiteLookupsGiveNullWhenTheQueryFails() {
        // With both tables dropped every query fails, and the DAO calls below must catch that and
        // answer null.
        DBController.getInstance(app).getWritableDatabase().execSQL("DROP TABLE VideoFolderEntry");
        DBController.getInstance(app).getWritableDatabase().execSQL("DROP TABLE VideoSiteEntry");
        VideoFolderDao folders = new VideoFolderDao(app);
        assertNull(folders.getDownloadEntryByFolderName("Trips"));
        assertNull(folders.getVideoFolderEntryByName("Trips"));
        assertNull(new VideoSiteDao(app).queryById("1"));
    }
}
