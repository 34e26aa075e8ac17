/*
 * Keeps cached lists in two places at once: a JSON copy in CacheDb and a Java-serialized copy in a
 * file under the app cache directory, both keyed by the same listKey. setListData writes both
 * copies. getListDataFromDb returns the JSON text and getListData deserializes the file, so
 * callers pick the form they need. deleteAllCacheData clears both stores, along with the
 * notification and the panel preferences.
 */
package com.bellatra.asc.aiot.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.database.CacheDb;
import com.bellatra.asc.aiot.utils.log.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * object of cache utils
 *
 * @function
 * Cache some serializable objects in the list form
 * Cache the object to the database as well, based on CacheDb.
 *
 */
public class CacheListUtils {
    public static final String TAG = CacheListUtils.class.getSimpleName();

    /**
     * Save data
     * @param context
     * @param list//data list
     * @param listKey//defaultkey
     * @param <T>
     */
    public static <T> void setListData(Context context, List<T> list, String listKey) {

        try {
            File cacheDir = context.getCacheDir();
            // The file name is the listKey itself, so the same key always maps to the same cache
            // file and a later write replaces it.
            File file = new File(cacheDir, listKey);

            CacheDb cacheDb = CacheDb.getInstance(context);
            // If no CacheDb instance is available, only the file copy is written.
            if (cacheDb != null) {
                String str = new Gson().toJson(list);
                TLog.d(TAG, " list " + list.toString());
                TLog.d(TAG, " str " + str);
                cacheDb.addCacheData(listKey, str);
            }

            if (file.exists()) {
                file.delete();
            }
            // ObjectOutputStream needs the list and each element to be Serializable. Otherwise
            // writeObject throws NotSerializableException, an IOException caught below, after the
            // JSON copy has already been stored.
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(list);
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * get data from db
     * @param context
     * @param listKey
     * @return
     */
    public static String getListDataFromDb(Context context,String listKey) {
        CacheDb cacheDb = CacheDb.getInstance(context);
        if (cacheDb != null) {
           // Returns the JSON string written by setListData for this key; null is returned here
           // only when no CacheDb instance exists.
           return cacheDb.getCacheData(listKey);
        }
        return null;
    }

    /**
     * get List data
     *
     * @param context
     * @param listKey
     * @param <T>
     * @return
     */
    public static <T> List<T> getListData(Context context, String listKey) {
        List<T> datalist;
        try {

            File cacheDir = context.getCacheDir();
            File cacheFile = new File(cacheDir, listKey);
            // A missing file means nothing was cached for this key, and it is reported as null,
            // the same as a read failure.
            if (!cacheFile.exists()) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(cacheFile);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                // Unchecked cast: the element type is not verified here, so a wrong T only shows
                // up when the caller reads elements.
                datalist = (List<T>) ois.readObject();
                return datalist;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    public static void deleteAllCacheData(Context context) {
        {
            NotificationManager notificationManager = (NotificationManager) BaseApplication.getBaseApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1 is the same id NotificationHelper.show posts with, so this removes that
            // notification.
            notificationManager.cancel(1);//cancel notice
            CacheDb cacheDb = CacheDb.getInstance(context);
            if (cacheDb != null) {
                cacheDb.deleteAllData();
            }

            {
                try {
                    File cacheDir = context.getCacheDir();
                    if (cacheDir.exists()) {
                        // Removes the cache directory's contents and the directory itself,
                        // including every file written by setListData.
                        deleteDirWithFile(cacheDir);
                    }
                } catch (Exception e) {
                    Log.d("deleteAllCacheData", e.toString());
                }

                // Runs even if deleting the directory failed, since that failure is caught and
                // only logged.
                Utils.clearPanelPref(context);
            }
        }
    }

    /**
     * Deletes depth first: files directly, subdirectories by recursion, then the directory itself
     * once emptied. Does nothing for null, missing or non-directory input.
     */
    public static void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) return;
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirWithFile(file); // recursive
            }
        }
        if(dir.exists()){
            dir.delete();
        }
    }

    public static void deleteSharedPreferences(Context context) {

        // Only resets HOME_ID to its default value; no other preference is touched.
        SPUtils.getInstance().put("HOME_ID", Constant.DEFAULT_HOME_ID);
    }
}
