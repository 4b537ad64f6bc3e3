package com.norvevex.downloader.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvevex.downloader.db.DBController;
import com.norvevex.downloader.entities.DownloadEntry;
import com.norvevex.downloader.utilities.Trace;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the live entries by id (the objects the screens show and the downloads update), saves them
 * and tells the watchers on the main thread.
 */
public class DataChanger {
    private static DataChanger mInstance;
    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in the order the entries were first stored, oldest first.
     */
    private final LinkedHashMap<String, DownloadEntry> entries = new LinkedHashMap<>();
    private final List<DataWatcher> watchers = new CopyOnWriteArrayList<>();

    private DataChanger(Context appContext) {
        this.appContext = appContext;
        try {
            for (DownloadEntry entry : DBController.getInstance(appContext).getDownloadEntryDao().queryForAll()) {
                // Nothing runs after a restart, so a download that was running is now paused.
                if (entry.status == DownloadEntry.DownloadStatus.downloading || entry.status == DownloadEntry.DownloadStatus.waiting) {
                    entry.status = DownloadEntry.DownloadStatus.paused;
                }
                entries.put(entry.id, entry);
            }
        } catch (SQLException e) {
            Trace.e(e.getMessage());
        }
    }

    public static synchronized DataChanger getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (mInstance == null || mInstance.appContext != appContext) {
            mInstance = new DataChanger(appContext);
        }
        return mInstance;
    }

    /**
     * Stores the entry (it becomes the live one for its id), saves its row and tells the watchers.
     */
    public void newOrUpdate(DownloadEntry entry) {
        synchronized (entries) {
            entries.put(entry.id, entry);
            save(entry);
        }
        postStatus(entry);
    }

    /**
     * Like newOrUpdate, but only while this very object is still the live entry, so a download
     * that ends after its entry was deleted does not bring the row back.
     */
    public void updateIfLive(DownloadEntry entry) {
        synchronized (entries) {
            if (entries.get(entry.id) != entry) {
                return;
            }
            save(entry);
        }
        postStatus(entry);
    }

    private void save(DownloadEntry entry) {
        try {
            DBController.getInstance(appContext).getDownloadEntryDao().createOrUpdate(entry);
        } catch (SQLException e) {
            Trace.e(e.getMessage());
        }
    }

    /**
     * Tells the watchers without saving, on the main thread.
     */
    public void postStatus(final DownloadEntry entry) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (DataWatcher watcher : watchers) {
                watcher.notifyUpdate(entry);
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    postStatus(entry);
                }
            });
        }
    }

    public DownloadEntry queryDownloadEntryById(String id) {
        synchronized (entries) {
            return entries.get(id);
        }
    }

    /**
     * A new list of the live entries with (completed true) or without (false) completed status.
     */
    public ArrayList<DownloadEntry> queryEntries(boolean completed) {
        ArrayList<DownloadEntry> list = new ArrayList<>();
        synchronized (entries) {
            for (DownloadEntry entry : entries.values()) {
                if ((entry.status == DownloadEntry.DownloadStatus.completed) == completed) {
                    list.add(entry);
                }
            }
        }
        return list;
    }

    public void deleteDownloadEntry(DownloadEntry entry) {
        synchronized (entries) {
            entries.remove(entry.id);
            try {
                DBController.getInstance(appContext).getDownloadEntryDao().deleteById(entry.id);
            } catch (SQLException e) {
                Trace.e(e.getMessage());
            }
        }
    }

    public void addObserver(DataWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    public void deleteObserver(DataWatcher watcher) {
        watchers.remove(watcher);
    }
}
