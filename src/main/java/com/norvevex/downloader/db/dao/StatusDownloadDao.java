/*
 * Wraps the ORMLite DAO that DBController supplies for StatusDownloadEntry rows, offering delete
 * by id, insert-or-update, list-all and lookup by id. Each call fetches that DAO again from the
 * DBController singleton using the stored Context. Failures are caught inside: writes print the
 * stack trace and reads return null. newOrUpdate, queryAll and queryById lock on this instance,
 * but deleteById does not.
 */
package com.norvevex.downloader.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.norvevex.downloader.db.DBController;
import com.norvevex.downloader.db.entry.StatusDownloadEntry;

import java.sql.SQLException;
import java.util.ArrayList;

public class StatusDownloadDao {

    private Context context;

    public StatusDownloadDao(Context pContext) {
        context = pContext;
    }

    public void deleteById(String id){
        try {
            DBController.getInstance(context).getStatusDownloadDao().deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * createOrUpdate inserts when no row has the entry's entryId and updates that row otherwise.
     */
    public synchronized void newOrUpdate(StatusDownloadEntry statusDownloadEntry){
        try {
            Dao statusDownloadDao = DBController.getInstance(context).getStatusDownloadDao();
            statusDownloadDao.createOrUpdate(statusDownloadEntry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<StatusDownloadEntry> queryAll() {
        synchronized (this) {
            try {
                Dao statusDownloadDao = DBController.getInstance(context).getStatusDownloadDao();

                // A prepared query with no where clause selects every row of the table.
                PreparedQuery<StatusDownloadEntry> query = statusDownloadDao.queryBuilder().prepare();//查询表的所有字段

                return (ArrayList<StatusDownloadEntry>) statusDownloadDao.query(query);
            } catch (java.sql.SQLException e) {
                return null;
            }
        }
    }

    public StatusDownloadEntry queryById(String id){
        synchronized (this) {
            try {
                Dao statusDownloadDao = DBController.getInstance(context).getStatusDownloadDao();

                // ORMLite's queryForId gives null when no row has this id, so callers get null
                // both for a missing row and for a failed query.
                return (StatusDownloadEntry) statusDownloadDao.queryForId(id);
            } catch (java.sql.SQLException e) {
                return null;
            }
        }
    }
}
