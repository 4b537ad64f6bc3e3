/*
 * Manages VideoFolderEntry rows through the ORMLite DAO from DBController: saving, deleting,
 * listing, and looking folders up by the folder_name column. Each name lookup runs an equality
 * query and uses the first match. getDownloadEntryByFolderName exposes a folder's downloadEntries,
 * and moveToFolder links a DownloadEntry to a named folder and then passes it to DataChanger.
 * Every method catches SQLException, so a database error yields null, false or no effect instead
 * of an exception.
 */
package com.norvevex.downloader.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.norvevex.downloader.entities.DownloadEntry;
import com.norvevex.downloader.entities.VideoFolderEntry;
import com.norvevex.downloader.notify.DataChanger;
import com.norvevex.downloader.db.DBController;
import com.norvevex.downloader.utilities.Trace;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VideoFolderDao {
    private Context context;

    public VideoFolderDao(final Context pContext) {
        context = pContext;
    }


    /**
     * Uses createOrUpdate, so adding an entry whose id is already stored updates that row instead
     * of failing.
     */
    public void add(VideoFolderEntry videoFolderEntry) {
        try {
            Dao videoFolderDao = DBController.getInstance(context).getVideoFolderDao();
            videoFolderDao.createOrUpdate(videoFolderEntry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(VideoFolderEntry videoFolderEntry) {
        try {
            Dao videoFolderDao = DBController.getInstance(context).getVideoFolderDao();
            videoFolderDao.delete(videoFolderEntry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy of the first matching folder's downloadEntries, so changing the returned list
     * leaves the folder's collection untouched. Gives null when no folder has this name or the
     * query fails.
     */
    public List<DownloadEntry> getDownloadEntryByFolderName(String name) {
        List<VideoFolderEntry> list = null;
        try {
            Dao videoFolderDao = DBController.getInstance(context).getVideoFolderDao();
            // Matches the folder_name column exactly; if several folders share a name, only the
            // first returned row is used below.
            list = videoFolderDao.queryForEq("folder_name", name);

            if (list == null) {
                return null;
            } else if (list.size() == 0) {
                return null;
            } else {
                return new ArrayList<>(list.get(0).downloadEntries);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A folder with this name must exist. With no match, list.get(0) throws
     * IndexOutOfBoundsException. Gives null when the query fails.
     */
    public VideoFolderEntry getVideoFolderEntryByName(String name) {
        List<VideoFolderEntry> list = null;
        try {
            Dao videoFolderDao = DBController.getInstance(context).getVideoFolderDao();
            list = videoFolderDao.queryForEq("folder_name", name);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return list.get(0);
    }



    /**
     * Returns true when at least one row has this folder_name. A failed query also returns false,
     * so a database error looks the same as an absent name.
     */
    public boolean isFolderNameExist(String name) {
        List<VideoFolderEntry> list = null;
        try {
            Dao videoFolderDao = DBController.getInstance(context).getVideoFolderDao();
            list = videoFolderDao.queryForEq("folder_name", name);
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
     * Takes the first folder named folderName, sets it as the entry's folder, and hands the entry
     * to DataChanger.newOrUpdate. This DAO writes nothing for the entry itself. Only SQLException
     * is caught, so with no matching folder list.get(0) throws IndexOutOfBoundsException to the
     * caller.
     */
    public void moveToFolder(String folderName, DownloadEntry entry){

        try {
            Dao videoFolderDao = DBController.getInstance(context).getVideoFolderDao();
            List<VideoFolderEntry> list = videoFolderDao.queryForEq("folder_name", folderName);
            VideoFolderEntry folder = list.get(0);
            entry.videoFolderEntry = folder;
            DataChanger.getInstance(context).newOrUpdate(entry);
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns every folder row. On failure it logs the message through Trace and returns null, not
     * an empty list.
     */
    public List<VideoFolderEntry> queryAll()
    {
        try {
            Dao videoFolderDao = DBController.getInstance(context).getVideoFolderDao();
            return videoFolderDao.queryForAll();
        } catch (SQLException e) {
            Trace.e(e.getMessage());
            return null;
        }
    }
}
