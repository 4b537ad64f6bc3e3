/*
 * Maps a download's name to its file in one shared download folder, kept in a lazily created
 * singleton; setDownloadDir must run first, since getDownloadFile uses whatever folder was set
 * last.
 */
package com.norvevex.downloader;

import java.io.File;

public class DownloadConfig {
    /**
     * Created on the first getConfig call; the synchronized getter keeps two threads from each
     * making one.
     */
    private static DownloadConfig mConfig;
    private File downloadDir;

    private DownloadConfig() {
    }

    public static synchronized DownloadConfig getConfig() {
        if (mConfig == null) {
            mConfig = new DownloadConfig();
        }
        return mConfig;
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    /**
     * Downloads are stored flat in the download folder under the entry's name.
     */
    public File getDownloadFile(String name) {
        return new File(downloadDir, name);
    }
}
