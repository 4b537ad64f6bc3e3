package com.norvevex.downloader.notify;

import com.norvevex.downloader.entities.DownloadEntry;

/**
 * Registered through DownloadManager.addObserver; called on the main thread with the entry whose
 * progress or status changed.
 */
public abstract class DataWatcher {
    public abstract void notifyUpdate(DownloadEntry entry);
}
