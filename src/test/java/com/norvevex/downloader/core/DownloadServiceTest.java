/*
 * Runs the download manager end to end under Robolectric against a local HttpServer started for
 * each test. add creates an entry and hands the recorded start intents to DownloadService. waitFor
 * polls a condition while draining the main looper. The checks read the in-memory entry, its
 * database row and the file in the temporary download directory. The server and the tests share
 * two things: the list of Range headers seen and the release latch that holds /slow open.
 */
package com.norvevex.downloader.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norvevex.downloader.DownloadConfig;
import com.norvevex.downloader.DownloadManager;
import com.norvevex.downloader.db.DBController;
import com.norvevex.downloader.entities.DownloadEntry;
import com.norvevex.downloader.entities.DownloadEntry.DownloadStatus;
import com.norvevex.downloader.notify.DataWatcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Downloads from a local server: /ok sends the file, /slow sends half and then waits for release
 * before dropping the connection, a Range request gets the rest, /missing is a 404.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * 64 KB from a fixed seed, so every run compares against the same bytes; HALF is 32768.
     */
    private static final byte[] BODY = new byte[64 * 1024];
    private static final int HALF = BODY.length / 2;

    static {
        new Random(7).nextBytes(BODY);
    }

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written on server threads and read on the test thread, hence a copy-on-write list.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * A count of one: /slow blocks on it until a test or tearDown counts it down, for at most 10
     * seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private DownloadManager manager;

    @Before
    public void setUp() throws Exception {
        // Sends downloads into this test's temporary folder.
        DownloadConfig.getConfig().setDownloadDir(dir.getRoot());
        manager = DownloadManager.getInstance(app);
        // Port 0 lets the system pick a free port; add reads it back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            String path = exchange.getRequestURI().getPath();
            try {
                if (path.equals("/missing")) {
                    exchange.sendResponseHeaders(404, -1);
                } else if (range != null) {
                    ranges.add(range);
                    // Strips every non-digit, so "bytes=32768-" gives 32768, the offset to send
                    // from.
                    int from = Integer.parseInt(range.replaceAll("\\D", ""));
                    // 206 with the remaining length: starting from 32768, it sends the last 32768
                    // bytes.
                    exchange.sendResponseHeaders(206, BODY.length - from);
                    exchange.getResponseBody().write(BODY, from, BODY.length - from);
                } else if (path.equals("/slow")) {
                    // Declares the full length but writes and flushes only HALF, so the client's
                    // progress stops at HALF; once released, the exchange closes short of the
                    // declared length.
                    exchange.sendResponseHeaders(200, BODY.length);
                    exchange.getResponseBody().write(BODY, 0, HALF);
                    exchange.getResponseBody().flush();
                    release.await(10, TimeUnit.SECONDS);
                } else {
                    exchange.sendResponseHeaders(200, BODY.length);
                    exchange.getResponseBody().write(BODY);
                }
            } catch (Exception ignored) {
            }
            // Closes in every case, including after an exception from a client that went away.
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Counts down before stopping so that a handler still waiting in /slow can return.
        release.countDown();
        server.stop(0);
    }

    private DownloadEntry add(String path) {
        DownloadEntry entry = new DownloadEntry("http://127.0.0.1:" + server.getAddress().getPort() + path);
        manager.add(entry);
        deliverStartedServices();
        return entry;
    }

    /**
     * Robolectric only records startService; this hands the intents to the service as the OS would.
     */
    private void deliverStartedServices() {
        Intent intent;
        // Drains every start intent recorded so far, building a fresh service for each with start
        // id 1.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit; idling the main looper each round runs posted callbacks, such as
        // watcher updates, on the test thread.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails rather than hanging once the deadline passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private DownloadEntry row(String id) {
        try {
            // Reads the stored row fresh, apart from the in-memory entry; the cancel test expects
            // null once the row is gone.
            return DBController.getInstance(app).getDownloadEntryDao().queryForId(id);
        } catch (Exception e) {
            // Wraps checked exceptions so this can run inside waitFor's BooleanSupplier lambdas.
            throw new AssertionError(e);
        }
    }

    private byte[] file(DownloadEntry entry) throws Exception {
        return Files.readAllBytes(DownloadConfig.getConfig().getDownloadFile(entry.name).toPath());
    }

    @Test
    public void downloadCompletesWithTheBytesTheWatchersAndTheBroadcast() throws Exception {
        // Records a status only when the callback runs on the main looper, so the check below
        // shows that updates reach watchers on the main thread.
        final List<DownloadStatus> seenOnMain = new CopyOnWriteArrayList<>();
        manager.addObserver(new DataWatcher() {
            @Override
            public void notifyUpdate(DownloadEntry entry) {
                if (Looper.myLooper() == Looper.getMainLooper()) seenOnMain.add(entry.status);
            }
        });
        DownloadEntry entry = add("/ok");
        // Waiting ends when the completion broadcast appears; one more idle flushes watcher
        // callbacks posted with it.
        waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.talmezo.festsrch.festxnx.DOWNLOAD_COMPLETE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(seenOnMain.contains(DownloadStatus.completed));
        assertArrayEquals(BODY, file(entry));
        assertEquals(DownloadStatus.completed, row(entry.id).status);
        assertEquals(BODY.length, row(entry.id).totalLength);
        assertEquals(entry, manager.queryAllCompletedEntriesByVideo().get(0));
        assertTrue(manager.queryAllDownloadingEntries().isEmpty());
    }

    @Test
    public void pausedDownloadKeepsItsBytesAndResumesWithARange() throws Exception {
        DownloadEntry entry = add("/slow");
        // currentLength stops at exactly HALF because /slow sends HALF and then stalls.
        waitFor(() -> entry.currentLength == HALF);
        manager.pause(entry);
        deliverStartedServices();
        assertEquals(DownloadStatus.paused, entry.status);
        // The stalled first connection is released only after the pause, so it ends without
        // delivering the rest.
        release.countDown();

        manager.resume(entry);
        deliverStartedServices();
        waitFor(() -> row(entry.id).status == DownloadStatus.completed);
        // A single Range request, from the resume, starting at the HALF bytes already on disk.
        assertEquals(1, ranges.size());
        assertEquals("bytes=" + HALF + "-", ranges.get(0));
        assertArrayEquals(BODY, file(entry));
    }

    @Test
    public void cancelRemovesTheEntryItsRowAndItsFile() throws Exception {
        DownloadEntry entry = add("/slow");
        waitFor(() -> entry.currentLength == HALF);
        // Cancels through a separately built service instance rather than through an intent.
        Robolectric.buildService(DownloadService.class).create().get().cancelDownload(entry);
        release.countDown();
        // The fixed sleep gives the download thread time to see the dropped connection before the
        // checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(manager.queryDownloadEntry(entry.id));
        assertNull(row(entry.id));
        assertFalse(DownloadConfig.getConfig().getDownloadFile(entry.name).exists());
    }

    @Test
    public void failingRequestEndsInError() throws Exception {
        DownloadEntry entry = add("/missing");
        // A 404 must end in error, both in the row and in the entry object.
        waitFor(() -> row(entry.id).status == DownloadStatus.error);
        assertEquals(DownloadStatus.error, entry.status);
        // An entry in error still counts among the downloading entries.
        assertEquals(entry, manager.queryAllDownloadingEntries().get(0));
    }
}
