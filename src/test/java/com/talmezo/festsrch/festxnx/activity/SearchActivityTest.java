/*
 * Tests the search screen through its search helper, which grants storage, types a link, taps
 * download and runs the looper. The refusal test checks a blank link. The full test serves a file
 * from a JDK HttpServer, hands the started intent to VideoManageActivity, starts the
 * DownloadService that DownloadManager asked for by hand, and then waits on both tabs until the
 * file has moved from the downloading list into My videos.
 */
package com.talmezo.festsrch.festxnx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norvevex.downloader.DownloadConfig;
import com.norvevex.downloader.DownloadManager;
import com.norvevex.downloader.core.DownloadService;
import com.norvevex.downloader.entities.DownloadEntry;
import com.sun.net.httpserver.HttpServer;
import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.Ui;
import com.talmezo.festsrch.festxnx.fragment.FragmentVideoDownloadedVideo;
import com.talmezo.festsrch.festxnx.fragment.FragmentVideoDownloading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity search(String link) {
        // Granted before the activity exists, so the download tap passes the storage check without
        // a prompt.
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
        // Whitespace only counts as empty: the url_not_null toast appears and no screen starts.
        SearchActivity search = search("  ");
        assertEquals(search.getString(R.string.url_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** The whole job: Search starts the download, the Downloading tab lists it, My videos gets the file. */
    @Test
    public void linkDownloadsThroughTheDownloadingTabIntoMyVideos() throws Exception {
        // 48 KiB (49,152 bytes) of zeros, sent with an exact Content-Length, so the saved file's
        // size can be compared with body.length.
        final byte[] body = new byte[48 * 1024];
        // Port 0 lets the system pick a free port, which is read back from getAddress for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4";
            Application app = RuntimeEnvironment.getApplication();
            Ui.prepareVideoManager(app);
            Intent next = shadowOf(search(url)).getNextStartedActivity();
            // The download tap must open the screen on item 1 and pass under "ENTRY" an entry that
            // carries the typed URL.
            assertEquals(1, next.getIntExtra("CURREUNT_ITEM", 0));
            assertEquals(url, ((DownloadEntry) next.getSerializableExtra("ENTRY")).url);
            VideoManageActivity manager = Robolectric.buildActivity(VideoManageActivity.class, next).setup().get();
            FragmentVideoDownloading downloading = Ui.fragment(manager, FragmentVideoDownloading.class);
            FragmentVideoDownloadedVideo videos = Ui.fragment(manager, FragmentVideoDownloadedVideo.class);
            // Both tabs are loaded before the service runs, so the finished download shows up as a
            // change in My videos.
            Ui.waitFor(() -> downloading.listview.getCount() == 1 && !videos.isloading);
            // The system starts the service that DownloadManager asked for.
            Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // The download is done once My videos has an adapter holding exactly one item.
            Ui.waitFor(() -> videos.mRecyclerView.getAdapter() != null && videos.mRecyclerView.getAdapter().getItemCount() == 1);
            assertEquals(0, DownloadManager.getInstance(app).queryAllDownloadingEntries().size());
            // Nothing is left downloading, and the stored file is exactly as long as the body that
            // was served.
            assertEquals(body.length, DownloadConfig.getConfig().getDownloadFile(videos.downloadEntries.get(0).name).length());
        } finally {
            // In finally, so the server stops at once even when an assertion fails.
            server.stop(0);
        }
    }
}
