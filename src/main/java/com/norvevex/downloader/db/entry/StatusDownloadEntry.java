/*
 * Maps one row of the StatusDownloadEntry table for ORMLite, keyed by entryId and carrying type,
 * path and name. Equality and hashing use only entryId.
 */
package com.norvevex.downloader.db.entry;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "StatusDownloadEntry")
public class StatusDownloadEntry implements Serializable, Cloneable{

    /**
     * Primary key, so StatusDownloadDao.createOrUpdate and queryById match rows by this value.
     */
    @DatabaseField(id = true)
    public String entryId;

    @DatabaseField
    public String type;

    @DatabaseField
    public String path;

    @DatabaseField
    public String name;

    /**
     * The name starts out equal to the entry id.
     */
    public StatusDownloadEntry(String pPath, String pEntryId, String pType) {
        path = pPath;
        entryId = pEntryId;
        name = pEntryId;
        type = pType;
    }

    /**
     * ORMLite needs a no-argument constructor to build objects from rows.
     */
    public StatusDownloadEntry() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields one by one, so the clone shares the same String
        // instances.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // entryId must be non-null on this object, or equals throws NullPointerException.
        if(o instanceof StatusDownloadEntry && entryId.equals(((StatusDownloadEntry) o).entryId))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        return entryId.hashCode();
    }

    @Override
    public String toString() {
        // Prints the name on both sides; for example, name "clip" gives "clip is clip".
        return name + " is " + name;
    }
}
