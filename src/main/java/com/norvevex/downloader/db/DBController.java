/*
 * Opens the downloader's SQLite database through ORMLite, creates one table for each of the four
 * entity classes on first creation, and hands out a typed DAO per table. A single helper is kept
 * per application object.
 */
package com.norvevex.downloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norvevex.downloader.db.entry.StatusDownloadEntry;
import com.norvevex.downloader.entities.DownloadEntry;
import com.norvevex.downloader.entities.VideoFolderEntry;
import com.norvevex.downloader.entities.VideoSiteEntry;

import java.sql.SQLException;

public class DBController extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "downloader.db";
    /**
     * Raising this makes the helper call onUpgrade, which is empty, so a changed schema needs code
     * there.
     */
    private static final int DB_VERSION = 1;
    /**
     * onCreate creates the tables in this order.
     */
    private static final Class<?>[] TABLES = {DownloadEntry.class, StatusDownloadEntry.class,
            VideoFolderEntry.class, VideoSiteEntry.class};

    private static DBController mInstance;
    private final Context appContext;

    private DBController(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        this.appContext = appContext;
    }

    /**
     * One helper per application; a new application object (as each test run has) gets its own.
     */
    public static synchronized DBController getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity, so a different application object replaces the cached helper.
        if (mInstance == null || mInstance.appContext != appContext) {
            mInstance = new DBController(appContext);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A failed table creation is rethrown unchecked, since onCreate cannot throw SQLException;
        // the database open then fails instead of going on without the table.
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * There is only version 1 of the schema, so there is nothing to upgrade yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * DAOs keyed by each entity's id type: strings, except the folder table's generated integer.
     */
    public Dao<DownloadEntry, String> getDownloadEntryDao() throws SQLException {
        return getDao(DownloadEntry.class);
    }

    public Dao<StatusDownloadEntry, String> getStatusDownloadDao() throws SQLException {
        return getDao(StatusDownloadEntry.class);
    }

    public Dao<VideoFolderEntry, Integer> getVideoFolderDao() throws SQLException {
        return getDao(VideoFolderEntry.class);
    }

    public Dao<VideoSiteEntry, String> getVideoSiteDao() throws SQLException {
        return getDao(VideoSiteEntry.class);
    }
}
