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
import com.talmezo.festsrch.festxnx.activity.VideoManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentVideoDownloadingTest {

    @Test
    public void showsStatusPausesAndDeletesSelectedThroughTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        prepareVideoManager(app);
        DownloadEntry running = entry("a", DownloadEntry.DownloadStatus.downloading);
        DownloadEntry paused = entry("b", DownloadEntry.DownloadStatus.paused);

        VideoManageActivity activity = Robolectric.buildActivity(VideoManageActivity.class,
                new Intent(app, VideoManageActivity.class).putExtra("CURREUNT_ITEM", 1)).setup().get();
        final FragmentVideoDownloading tab = fragment(activity, FragmentVideoDownloading.class);
        waitFor(() -> tab.listview.getChildCount() == 2);
        assertEquals(View.GONE, tab.rela_nodata.getVisibility());
        View row = tab.listview.getChildAt(0);
        assertEquals("Downloading 512 B/1.0 kB", ((TextView) row.findViewById(R.id.text_progress)).getText().toString());
        File partial = DownloadConfig.getConfig().getDownloadFile(paused.name);
        assertTrue(partial.createNewFile());

        row.findViewById(R.id.btn_download_control).performClick();
        assertEquals(DownloadEntry.DownloadStatus.paused, running.status);
        List<Intent> started = shadowOf(app).getAllStartedServices();
        Intent last = started.get(started.size() - 1);
        assertEquals(running.id, ((DownloadEntry) last.getSerializableExtra(DownloadService.KEY_ENTRY)).id);
        assertEquals(DownloadService.ACTION_PAUSE, last.getIntExtra(DownloadService.KEY_ACTION, 0));

        tab.img_dowbload_delete.performClick();
        waitFor(() -> tab.listview.getChildAt(1).findViewById(R.id.checkBox1).isShown());
        tab.listview.getChildAt(1).findViewById(R.id.checkBox1).performClick();
        assertEquals("(1)", tab.delete_count.getText().toString());
        activity.findViewById(R.id.delete_rela).performClick();
        assertEquals(1, tab.mDownloadEntries.size());
        assertEquals(running, tab.mDownloadEntries.get(0));
        assertNull(DownloadManager.getInstance(app).queryDownloadEntry(paused.id));
        assertFalse(partial.exists());
    }

    @Test
    public void emptyTabButtonOpensMyVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        prepareVideoManager(app);
        VideoManageActivity activity = Robolectric.buildActivity(VideoManageActivity.class,
                new Intent(app, VideoManageActivity.class).putExtra("CURREUNT_ITEM", 1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        FragmentVideoDownloading tab = fragment(activity, FragmentVideoDownloading.class);
        waitFor(() -> tab.rela_nodata.isShown());
        tab.findViewById(R.id.btn_video_tab).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    private static DownloadEntry entry(String name, DownloadEntry.DownloadStatus status) {
        DownloadEntry entry = new DownloadEntry("http://127.0.0.1/" + name + ".mp4");
        entry.status = status;
        entry.currentLength = 512;
        entry.totalLength = 1024;
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).newOrUpdate(entry);
        return entry;
    }
}
