/*
 * Stores VideoSiteEntry rows through the ORMLite DAO from DBController. It supports save, delete,
 * existence checks on the url and name columns, a full listing, and lookup by id. Each method
 * fetches the DAO afresh and catches SQLException itself, so failures surface as false, null or no
 * effect.
 */
package com.norvevex.downloader.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.norvevex.downloader.entities.VideoSiteEntry;
import com.norvevex.downloader.db.DBController;
import com.norvevex.downloader.utilities.Trace;

import java.sql.SQLException;
import java.util.List;

public class VideoSiteDao {

    private Context context;

    public VideoSiteDao(Context pContext){
        context = pContext;
    }

    /**
     * createOrUpdate turns a repeated add of the same id into an update of the stored row.
     */
    public void add(VideoSiteEntry videoSiteEntry) {
        try {
            Dao videoSiteDao = DBController.getInstance(context).getVideoSiteDao();
            videoSiteDao.createOrUpdate(videoSiteEntry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(VideoSiteEntry videoSiteEntry) {
        try {
            Dao videoSiteDao = DBController.getInstance(context).getVideoSiteDao();
            videoSiteDao.delete(videoSiteEntry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Despite the parameter name, the value is compared with the url column. Returns true if any
     * row matches; a query failure gives false, the same as no match.
     */
    public boolean isSiteUrlExist(String name) {
        List<VideoSiteEntry> list = null;
        try {
            Dao videoSiteDao = DBController.getInstance(context).getVideoSiteDao();
            list = videoSiteDao.queryForEq("url", name);
            if (list == null) {
                return false;
            } else if (list.size() == 0) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks the name column for an exact match. A failed query reports false, the same as an
     * absent name.
     */
    public boolean isnameExist(String name) {
        List<VideoSiteEntry> list = null;
        try {
            Dao videoSiteDao = DBController.getInstance(context).getVideoSiteDao();
            list = videoSiteDao.queryForEq("name", name);
            if (list == null) {
                return false;
            } else if (list.size() == 0) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns all site rows, or null after logging through Trace when the query fails.
     */
    public List<VideoSiteEntry> queryAll(){
        try {
            Dao videoSiteDao = DBController.getInstance(context).getVideoSiteDao();
            return  videoSiteDao.queryForAll();
        } catch (SQLException e) {
            Trace.e(e.getMessage());
            return null;
        }
    }

    /**
     * Matches the id column by equality and returns the first hit, or null when none matches or
     * the query fails.
     */
    public VideoSiteEntry queryById(String id){
        List<VideoSiteEntry> list = null;
        try {
            Dao videoSiteDao = DBController.getInstance(context).getVideoSiteDao();
            list = videoSiteDao.queryForEq("id",id);
            if(list == null){
                return null;
            } else  if(list.size() == 0){
                return null;
            } else {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
