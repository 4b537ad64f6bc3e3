package com.norvevex.downloader;

import android.content.Context;
import android.content.Intent;

import com.norvevex.downloader.core.DownloadService;
import com.norvevex.downloader.entities.DownloadEntry;
import com.norvevex.downloader.notify.DataChanger;
import com.norvevex.downloader.notify.DataWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' way into the downloader. Downloads run in DownloadService, which add, pause and
 * resume reach with startService.
 */
public class DownloadManager {
    private static DownloadManager mInstance;
    private final Context appContext;

    private DownloadManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (mInstance == null || mInstance.appContext != appContext) {
            mInstance = new DownloadManager(appContext);
        }
        return mInstance;
    }

    /**
     * The entry is stored at once as waiting, so the Downloading list shows it before the service
     * starts. A link that is already downloading is left alone.
     */
    public void add(DownloadEntry entry) {
        DownloadEntry live = queryDownloadEntry(entry.id);
        if (live != null && (live.status == DownloadEntry.DownloadStatus.downloading || live.status == DownloadEntry.DownloadStatus.waiting)) {
            return;
        }
        entry.status = DownloadEntry.DownloadStatus.waiting;
        newOrUpdate(entry);
        startService(entry, DownloadService.ACTION_ADD);
    }

    public void pause(DownloadEntry entry) {
        startService(entry, DownloadService.ACTION_PAUSE);
    }

    /**
     * Carries on from the bytes already written.
     */
    public void resume(DownloadEntry entry) {
        startService(entry, DownloadService.ACTION_RESUME);
    }

    private void startService(DownloadEntry entry, int action) {
        Intent intent = new Intent(appContext, DownloadService.class);
        intent.putExtra(DownloadService.KEY_ENTRY, entry);
        intent.putExtra(DownloadService.KEY_ACTION, action);
        appContext.startService(intent);
    }

    public void addObserver(DataWatcher watcher) {
        DataChanger.getInstance(appContext).addObserver(watcher);
    }

    public void removeObserver(DataWatcher watcher) {
        DataChanger.getInstance(appContext).deleteObserver(watcher);
    }

    public void newOrUpdate(DownloadEntry entry) {
        DataChanger.getInstance(appContext).newOrUpdate(entry);
    }

    /**
     * The live entry, the object the downloads update, or null for an unknown id.
     */
    public DownloadEntry queryDownloadEntry(String id) {
        return DataChanger.getInstance(appContext).queryDownloadEntryById(id);
    }

    public ArrayList<DownloadEntry> queryAllDownloadingEntries() {
        return DataChanger.getInstance(appContext).queryEntries(false);
    }

    /**
     * Completed downloads, oldest first.
     */
    public List<DownloadEntry> queryAllCompletedEntriesByVideo() {
        return DataChanger.getInstance(appContext).queryEntries(true);
    }

    public void deleteDownloadEntry(boolean deleteFile, DownloadEntry entry) {
        DataChanger.getInstance(appContext).deleteDownloadEntry(entry);
        if (deleteFile) {
            DownloadConfig.getConfig().getDownloadFile(entry.name).delete();
        }
    }
}
