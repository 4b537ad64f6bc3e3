/*
 * Drives the Downloading tab of VideoManageActivity, opened on item 1, over entries stored through
 * DownloadManager. The main test checks a row's progress text, pauses a running entry, selects and
 * deletes a paused one together with its partial file, and then completes the last entry while the
 * screen is paused. Two smaller tests check the empty tab's button, which moves the pager to My
 * videos, and that a completed entry passed in with nothing downloading opens the local player on
 * its file.
 */
package com.talmezo.festsrch.festxnx.fragment;

import static com.talmezo.festsrch.festxnx.Ui.fragment;
import static com.talmezo.festsrch.festxnx.Ui.prepareVideoManager;
import static com.talmezo.festsrch.festxnx.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvevex.downloader.DownloadConfig;
import com.norvevex.downloader.DownloadManager;
import com.norvevex.downloader.core.DownloadService;
import com.norvevex.downloader.entities.DownloadEntry;
import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.activity.VideoLocalPlayActivity;
import com.talmezo.festsrch.festxnx.activity.VideoManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentVideoDownloadingTest {

    @Test
    public void showsStatusPausesAndDeletesSelectedThroughTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Called before the screen is built, so its bind to DownloadService succeeds.
        prepareVideoManager(app);
        // Both entries are 512 of 1024 bytes, so a row reads "Downloading 512 B/1.0 kB".
        DownloadEntry running = entry("a", DownloadEntry.DownloadStatus.downloading);
        DownloadEntry paused = entry("b", DownloadEntry.DownloadStatus.paused);

        ActivityController<VideoManageActivity> controller = Robolectric.buildActivity(VideoManageActivity.class,
                new Intent(app, VideoManageActivity.class).putExtra("CURREUNT_ITEM", 1)).setup();
        VideoManageActivity activity = controller.get();
        final FragmentVideoDownloading tab = fragment(activity, FragmentVideoDownloading.class);
        // Both rows are shown and the no-data view is hidden.
        waitFor(() -> tab.listview.getChildCount() == 2);
        assertEquals(View.GONE, tab.rela_nodata.getVisibility());
        View row = tab.listview.getChildAt(0);
        assertEquals("Downloading 512 B/1.0 kB", ((TextView) row.findViewById(R.id.text_progress)).getText().toString());
        File partial = DownloadConfig.getConfig().getDownloadFile(paused.name);
        assertTrue(partial.createNewFile());

        // Row 0 holds the running entry; its control button pauses it, changes the shared entry
        // object in place and sends a pause request to DownloadService.
        row.findViewById(R.id.btn_download_control).performClick();
        assertEquals(DownloadEntry.DownloadStatus.paused, running.status);
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // The most recent started service intent must be the pause request for this entry.
        Intent last = started.get(started.size() - 1);
        assertEquals(running.id, ((DownloadEntry) last.getSerializableExtra(DownloadService.KEY_ENTRY)).id);
        assertEquals(DownloadService.ACTION_PAUSE, last.getIntExtra(DownloadService.KEY_ACTION, 0));

        // The delete icon puts the rows into select mode; the checkboxes appear only after the
        // list has bound again.
        tab.img_dowbload_delete.performClick();
        waitFor(() -> tab.listview.getChildAt(1).findViewById(R.id.checkBox1).isShown());
        tab.listview.getChildAt(1).findViewById(R.id.checkBox1).performClick();
        // Selecting row 1, the paused entry, sets the counter to "(1)", and delete_rela on the
        // activity deletes the selection.
        assertEquals("(1)", tab.delete_count.getText().toString());
        activity.findViewById(R.id.delete_rela).performClick();
        assertEquals(1, tab.mDownloadEntries.size());
        assertEquals(running, tab.mDownloadEntries.get(0));
        // Only the running entry is left; the paused one is gone from the database and its file
        // from disk.
        assertNull(DownloadManager.getInstance(app).queryDownloadEntry(paused.id));
        assertFalse(partial.exists());

        // The last download finishes while the screen is paused: the reload shows the empty view.
        controller.pause();
        // The entry is saved as completed and the app's DOWNLOAD_COMPLETE broadcast is sent while
        // the screen is paused, so the list must empty even without a resume.
        running.status = DownloadEntry.DownloadStatus.completed;
        DownloadManager.getInstance(app).newOrUpdate(running);
        app.sendBroadcast(new Intent("com.talmezo.festsrch.festxnx.DOWNLOAD_COMPLETE"));
        waitFor(() -> tab.mDownloadEntries.isEmpty());
        controller.resume();
        // After resume, the no-data view shows and no rows remain.
        waitFor(() -> tab.rela_nodata.isShown() && tab.listview.getChildCount() == 0);
    }

    @Test
    public void emptyTabButtonOpensMyVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        prepareVideoManager(app);
        VideoManageActivity activity = Robolectric.buildActivity(VideoManageActivity.class,
                new Intent(app, VideoManageActivity.class).putExtra("CURREUNT_ITEM", 1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // CURREUNT_ITEM 1 opens the pager on the downloading page.
        assertEquals(1, pager.getCurrentItem());
        FragmentVideoDownloading tab = fragment(activity, FragmentVideoDownloading.class);
        waitFor(() -> tab.rela_nodata.isShown());
        tab.findViewById(R.id.btn_video_tab).performClick();
        // The empty tab's button switches the pager to page 0.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void finishedEntryWithNothingDownloadingPlaysFromMyVideos() {
        Application app = RuntimeEnvironment.getApplication();
        prepareVideoManager(app);
        // A completed entry passed under "ENTRY" while nothing is downloading moves the pager to
        // page 0 and starts the player with the file's absolute path.
        DownloadEntry done = new DownloadEntry("http://127.0.0.1/done.mp4");
        done.status = DownloadEntry.DownloadStatus.completed;
        VideoManageActivity activity = Robolectric.buildActivity(VideoManageActivity.class, new Intent(app, VideoManageActivity.class)
                .putExtra("CURREUNT_ITEM", 1).putExtra("ENTRY", done)).setup().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoLocalPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(DownloadConfig.getConfig().getDownloadFile(done.name).getAbsolutePath(), play.getStringExtra("URL"));
    }

    private static DownloadEntry entry(String name, DownloadEntry.DownloadStatus status) {
        DownloadEntry entry = new DownloadEntry("http://127.0.0.1/" + name + ".mp4");
        entry.status = status;
        entry.currentLength = 512;
        entry.totalLength = 1024;
        // Stored before the screen loads, so the tab lists it with 512/1024 progress.
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).newOrUpdate(entry);
        return entry;
    }
}
