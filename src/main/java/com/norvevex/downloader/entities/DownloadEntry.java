/*
 * One download as stored by ORMLite and passed through intents: its link, file name, path, status
 * and byte counts, plus an optional folder.
 */
package com.norvevex.downloader.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norvevex.downloader.utilities.FileUtilities;

import java.io.Serializable;

@DatabaseTable(tableName = "DownloadEntry")
public class DownloadEntry implements Serializable {

    /**
     * Every entry starts as idle; the downloader moves it between waiting, downloading, paused,
     * completed and error.
     */
    public enum DownloadStatus {idle, waiting, downloading, paused, cancelled, completed, error}

    /**
     * The link the entry was made from; one download per link.
     */
    @DatabaseField(id = true)
    public String id;

    @DatabaseField
    public String url;

    @DatabaseField
    public String name;

    @DatabaseField
    public String path;

    @DatabaseField
    public DownloadStatus status = DownloadStatus.idle;

    /**
     * Bytes on disk so far; a resume carries on from here only when it equals the file's length.
     */
    @DatabaseField
    public int currentLength;

    /**
     * Full size in bytes, or 0 while it is unknown.
     */
    @DatabaseField
    public int totalLength;

    @DatabaseField
    public boolean isChecked;

    /**
     * Stored as the folder's id column in this row.
     */
    @DatabaseField(foreign = true)
    public VideoFolderEntry videoFolderEntry;

    /**
     * ORMLite needs this no-argument constructor to build rows from query results.
     */
    public DownloadEntry() {
    }

    /**
     * The link serves as both the id and the URL, so adding the same link again finds the existing
     * entry.
     */
    public DownloadEntry(String url) {
        this.url = url;
        this.id = url;
        this.name = FileUtilities.getMd5FileName(url);
    }

    @Override
    public boolean equals(Object o) {
        // Entries are equal by id alone; an entry with a null id equals no entry, not even itself.
        return o instanceof DownloadEntry && id != null && id.equals(((DownloadEntry) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return name + " is " + status + " " + currentLength + "/" + totalLength;
    }
}
