package com.talmezo.festsrch.festxnx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norvevex.downloader.DownloadManager;
import com.norvevex.downloader.core.DownloadService;
import com.norvevex.downloader.entities.DownloadEntry;
import com.talmezo.festsrch.festxnx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity search(String link) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_url)).setText(link);
        search.findViewById(R.id.search_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    @Test
    public void emptyLinkIsRefused() {
        SearchActivity search = search("  ");
        assertEquals(search.getString(R.string.url_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void linkStartsItsDownloadAndOpensDownloadingTab() {
        String url = "http://127.0.0.1:9/video.mp4";
        SearchActivity search = search(url);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoManageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("CURREUNT_ITEM", 0));
        assertEquals(url, ((DownloadEntry) next.getSerializableExtra("ENTRY")).url);
        assertNotNull(DownloadManager.getInstance(search).queryDownloadEntry(url));
        assertEquals(DownloadService.class.getName(),
                shadowOf(search.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
