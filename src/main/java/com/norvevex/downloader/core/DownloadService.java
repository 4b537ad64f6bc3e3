/*
 * Runs each download as a task on a shared three-thread pool, with at most one task per entry id.
 * onStartCommand reads the entry and action from the intent and swaps in the live entry with that
 * id, so the tasks, DataChanger and the screens all share one object. The add and resume actions
 * queue a task; pause and cancelDownload take the task out of the map and flag it, and the task
 * notices at its next read. A task writes the file under the entry's lock, asks for the missing
 * bytes with an HTTP Range header when the file matches the saved length, and reports progress and
 * status through DataChanger. The service stops itself whenever the task map is empty.
 */
package com.norvevex.downloader.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.norvevex.downloader.DownloadConfig;
import com.norvevex.downloader.DownloadManager;
import com.norvevex.downloader.entities.DownloadEntry;
import com.norvevex.downloader.notify.DataChanger;
import com.norvevex.downloader.utilities.TickTack;
import com.norvevex.downloader.utilities.Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the downloads over HTTP into DownloadConfig's folder, off the main thread. DownloadManager
 * starts it with an entry and an action; screens bind it to cancel downloads.
 */
public class DownloadService extends Service {
    /**
     * Extra names written by DownloadManager.startService and read back in onStartCommand.
     */
    public static final String KEY_ENTRY = "key_download_entry";
    public static final String KEY_ACTION = "key_download_action";
    /**
     * Any other value, including the default 0 when the extra is missing, only runs the idle
     * check.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_PAUSE = 2;
    public static final int ACTION_RESUME = 3;
    /**
     * Broadcast once per completed download, limited to this app's own package.
     */
    public static final String ACTION_DOWNLOAD_COMPLETE = "com.talmezo.festsrch.festxnx.DOWNLOAD_COMPLETE";

    /**
     * Only three tasks download at once; further tasks wait in the pool's queue while their
     * entries show as waiting.
     */
    private static final int MAX_DOWNLOADS = 3;
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * The process has one set of downloads, whichever service instance was started or bound.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(MAX_DOWNLOADS);
    /**
     * A key means a task for that id is queued or running and has not been paused or cancelled;
     * being static, it is shared by every service instance.
     */
    private static final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    /**
     * Lets pool threads run stopIfIdle on the main thread, where onStartCommand also calls it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MyBinder binder = new MyBinder();

    /**
     * Bound clients get this instance back and can call cancelDownload on it directly.
     */
    public class MyBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without an entry only reaches the idle check below.
        if (intent != null && intent.hasExtra(KEY_ENTRY)) {
            DownloadEntry entry = (DownloadEntry) intent.getSerializableExtra(KEY_ENTRY);
            // The intent carries a copy; the downloads update the live entry with that id.
            DownloadEntry live = DataChanger.getInstance(this).queryDownloadEntryById(entry.id);
            if (live != null) {
                entry = live;
            }
            switch (intent.getIntExtra(KEY_ACTION, 0)) {
                case ACTION_ADD:
                case ACTION_RESUME:
                    start(entry);
                    break;
                case ACTION_PAUSE:
                    pause(entry);
                    break;
            }
        }
        // Runs after every command, so a pause that leaves no task stops the service, while a task
        // just started keeps it running.
        stopIfIdle();
        // The system does not recreate the service after a kill; on the next load DataChanger
        // turns entries left downloading or waiting into paused.
        return START_NOT_STICKY;
    }

    private void start(DownloadEntry entry) {
        // A second add or resume for an id that still has a task is ignored, so two tasks never
        // write the same file at once.
        if (tasks.containsKey(entry.id)) {
            return;
        }
        entry.status = DownloadEntry.DownloadStatus.waiting;
        DataChanger.getInstance(this).newOrUpdate(entry);
        DownloadTask task = new DownloadTask(entry);
        // The task goes into the map before it is queued, so its own removal at the end always
        // finds a mapping to remove.
        tasks.put(entry.id, task);
        executor.execute(task);
    }

    private void pause(DownloadEntry entry) {
        // Removing the task first lets a resume right after this start a new task at once; that
        // task then waits on the entry's lock until this one has finished writing.
        DownloadTask task = tasks.remove(entry.id);
        if (task != null) {
            // Only sets flags; the task keeps the bytes already written.
            task.stop(false);
        }
        // Set even when no task existed, for example an entry still waiting.
        entry.status = DownloadEntry.DownloadStatus.paused;
        DataChanger.getInstance(this).newOrUpdate(entry);
    }

    /**
     * Stops the download and removes the entry, its row and its partial file.
     */
    public void cancelDownload(DownloadEntry entry) {
        // With stop(true) the task deletes its file once its download returns; deleteDownloadEntry
        // also deletes the file and the entry, so the task's later updateIfLive calls save
        // nothing.
        DownloadTask task = tasks.remove(entry.id);
        if (task != null) {
            task.stop(true);
        }
        DownloadManager.getInstance(this).deleteDownloadEntry(true, entry);
    }

    private void stopIfIdle() {
        if (tasks.isEmpty()) {
            stopSelf();
        }
    }

    private class DownloadTask implements Runnable {
        private final DownloadEntry entry;
        /**
         * Volatile because pause and cancel write these on the main thread while the pool thread
         * reads them.
         */
        private volatile boolean stopped;
        private volatile boolean cancelled;

        DownloadTask(DownloadEntry entry) {
            this.entry = entry;
        }

        void stop(boolean cancel) {
            // Written before stopped, so a thread that sees stopped set also sees which kind of
            // stop it was.
            cancelled = cancel;
            stopped = true;
        }

        @Override
        public void run() {
            File file = DownloadConfig.getConfig().getDownloadFile(entry.name);
            // One task per entry writes at a time: a resumed task waits here until the paused one
            // has finished writing and saved its length.
            synchronized (entry) {
                // A task stopped while still queued never opens a connection.
                if (!stopped) {
                    download(file);
                }
                // Done inside the lock, so a task started for the same entry cannot begin writing
                // before the file is gone.
                if (cancelled) {
                    file.delete();
                }
            }
            // Removes the mapping only if it still points to this task; a task started by a resume
            // after a pause keeps its own.
            tasks.remove(entry.id, this);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopIfIdle();
                }
            });
        }

        private void download(File file) {
            DataChanger changer = DataChanger.getInstance(DownloadService.this);
            // Status and path are saved before connecting; updateIfLive skips the save if the
            // entry was deleted meanwhile.
            entry.status = DownloadEntry.DownloadStatus.downloading;
            entry.path = file.getAbsolutePath();
            changer.updateIfLive(entry);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(entry.url).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                // Only bytes that are really on disk can be carried on from.
                if (entry.currentLength != file.length()) {
                    entry.currentLength = 0;
                }
                if (entry.currentLength > 0) {
                    // With 500000 bytes on disk this asks for "bytes=500000-", everything from
                    // that offset on.
                    connection.setRequestProperty("Range", "bytes=" + entry.currentLength + "-");
                }
                int code = connection.getResponseCode();
                // 206 means the server honoured the range, so the new bytes are appended; 200
                // means the whole body comes again and the file is overwritten.
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                // Any other code, such as 404 or 416, goes to the catch below and marks the entry
                // as error.
                if (!append && code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " for " + entry.url);
                }
                if (!append) {
                    // The server sends the whole file again.
                    entry.currentLength = 0;
                }
                int length = connection.getContentLength();
                // The body holds only the rest of the file: 500000 on disk plus a body of 1500000
                // gives 2000000; an unknown length (-1) stores 0.
                entry.totalLength = length < 0 ? 0 : entry.currentLength + length;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file, append);
                try {
                    byte[] buffer = new byte[8 * 1024];
                    int read;
                    // The stop flag is checked before each 8 KB read, so a pause takes effect once
                    // the read in progress returns.
                    while (!stopped && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        entry.currentLength += read;
                        // Progress goes to the watchers without a database write, and only when
                        // needToNotify returns true.
                        if (TickTack.getInstance().needToNotify()) {
                            changer.postStatus(entry);
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                // A paused task saves its length, which matches the bytes on disk, so a resume can
                // carry on from there.
                if (stopped) {
                    // Paused: the bytes written so far stay and their length is saved.
                    changer.updateIfLive(entry);
                    return;
                }
                // A body that ends early, such as 1200000 of 2000000, counts as an error; the
                // bytes stay on disk and their length is saved, so a resume can carry on.
                if (entry.totalLength > 0 && entry.currentLength < entry.totalLength) {
                    throw new IOException("Connection closed at " + entry.currentLength + " of " + entry.totalLength);
                }
                // When the length was unknown, the total becomes the number of bytes received.
                entry.totalLength = entry.currentLength;
                entry.status = DownloadEntry.DownloadStatus.completed;
                changer.updateIfLive(entry);
                sendBroadcast(new Intent(ACTION_DOWNLOAD_COMPLETE).setPackage(getPackageName()));
            } catch (IOException e) {
                Trace.e(e.getMessage());
                // A task that was stopped keeps the status that pause or cancel set instead of
                // showing error.
                if (!stopped) {
                    entry.status = DownloadEntry.DownloadStatus.error;
                }
                changer.updateIfLive(entry);
            } finally {
                // Runs on every path, whether the download finished, paused or failed.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
