/*
 * A folder row with a database-generated id and a name, together with the download entries that
 * point to it.
 */
package com.norvevex.downloader.entities;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "VideoFolderEntry")
public class VideoFolderEntry implements Serializable {

    /**
     * Assigned by the database when the row is created.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "folder_name")
    public String folderName;

    /**
     * The entries whose videoFolderEntry is this folder, read lazily from the database.
     */
    @ForeignCollectionField
    public ForeignCollection<DownloadEntry> downloadEntries;
}
