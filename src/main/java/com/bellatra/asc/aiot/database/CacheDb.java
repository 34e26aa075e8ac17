/*
 * Stores text payloads under a caller-chosen key in one SQLCipher table, reached through a single
 * lazily created instance. addCacheData calls hasOnlyId to check whether the key already has a
 * row, then inserts a new row or overwrites the existing payload. getCacheData returns the payload
 * of the first row matching the key. deleteAllData empties the table. Every method works through
 * the one database handle that the inner helper opens in the constructor, and each catches and
 * logs its exceptions, so a failure returns null or false, or does nothing, instead of throwing.
 */
package com.bellatra.asc.aiot.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class CacheDb {
    private static final String DB_NAME = "cache.db";
    private static final String TBL = "cacheTable";

    private static final String F_INNER_ID = "id";
    /**
     * Caller key column; the schema does not make it unique, so only the check in addCacheData
     * keeps one row per key.
     */
    private static final String F_ONLY_ID = "onlyId";
    private static final String F_CACHE_DATA = "cacheData";

    private static final int VERSION = 1;
    /**
     * The column order id, onlyId, cacheData matters because the insert in addCacheData fills
     * columns by position, passing null for id so AUTOINCREMENT assigns it.
     */
    private static final String CREATE_TABLE_SQL = "create table "
            + TBL + " ( " + F_INNER_ID + " INTEGER PRIMARY KEY ASC AUTOINCREMENT NOT NULL, "
            + F_ONLY_ID + " TEXT NOT NULL, "
            + F_CACHE_DATA + " TEXT"
            + " );";

    /**
     * Created by the first getInstance call and then reused for the life of the process.
     */
    private static CacheDb mCacheDb;
    private final Context mContext;
    private final SQLiteDatabase mSqliteDatabase;

    private CacheDb(Context context) {
        this.mContext = context.getApplicationContext();
        // The application context is used so the long-lived instance does not keep the caller's
        // Activity alive.
        TaskSQLiteHelper sqLiteHelper = new TaskSQLiteHelper(context.getApplicationContext(), DB_NAME, VERSION);
        // Opened once here; every query and update below reuses this handle.
        mSqliteDatabase=sqLiteHelper.getReadableDatabase("");

    }


    /**
     * Only the first call uses its context argument; later calls return the existing instance
     * whatever context they pass.
     */
    public static CacheDb getInstance(Context context) {
        if (mCacheDb == null) {
            mCacheDb = new CacheDb(context);
        }
        return mCacheDb;
    }


    public class TaskSQLiteHelper extends SQLiteOpenHelper {

        private TaskSQLiteHelper(Context context, String name, int version) {
            super(context, name, null, version);
            // Loads the SQLCipher native libraries before the CacheDb constructor opens the
            // database through this helper.
            SQLiteDatabase.loadLibs(context);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Steps one version at a time and runs each step's upgrade in order, so going from 1
            // to 3 runs case 1 and then passes through 2 via default.
            int version = oldVersion;
            while (version < newVersion) {
                switch (version) {
                    case 1:
                        upgrade1To2(db);
                        break;
                    default:
                        break;
                }
                version++;
            }
        }
    }

    /**
     * A key that hasOnlyId reports as absent, including when its query fails, takes the insert
     * path. A null key then fails the NOT NULL constraint, and that exception is logged here.
     */
    public void addCacheData(String onlyId, String cacheData) {
        try {
            if (!hasOnlyId(onlyId)) {
                mSqliteDatabase.execSQL("INSERT INTO " + TBL + " VALUES(" + " null ," + "? , ?)", new Object[]{onlyId, cacheData});

            } else {
                // Overwrites cacheData in every row whose onlyId matches.
                updateCacheData(onlyId, cacheData);
            }
        } catch (Exception e) {
            Log.e("addCacheData", e.toString());

        }
    }

    private void updateCacheData(String onlyId, String cacheData) {
        try {
            // Placeholder order is payload first, then key, which matches the argument array
            // below.
            String sql = "UPDATE " + TBL + " SET " + F_CACHE_DATA + "=? " +
                    " WHERE " + F_ONLY_ID + "=?";
            mSqliteDatabase.execSQL(sql, new Object[]{cacheData, onlyId});
        } catch (Exception e) {
            Log.e("updateCacheData", e.toString());

        }
    }

    /**
     * Returns null when no row matches or the query fails, and also when the stored payload itself
     * is null, since cacheData is a nullable column.
     */
    public String getCacheData(String onlyId) {
        String where = " WHERE  " + F_ONLY_ID + "=? ";
        return rawQueryTask(where, new String[]{onlyId});
    }

    private String rawQueryTask(String where, String[] whereArgs) {
        try {
            String sql = "SELECT * FROM " + TBL;
            // An empty where clause selects the whole table, so the first row of any key would be
            // returned.
            if (!TextUtils.isEmpty(where)) {
                sql = sql + " " + where;
            } else {
                sql = sql + " ";
            }
            Cursor cursor = null;
            cursor = mSqliteDatabase.rawQuery(sql, whereArgs);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // SELECT * is used, so the payload column is found by name rather than by
                        // position.
                        String cacheData = cursor.getString(cursor.getColumnIndex(F_CACHE_DATA));
                        cursor.close();
                        return cacheData;
                    }
                } finally {
                    {
                        // Closes the cursor on the path where no row was found; the found-row path
                        // has already closed it before returning.
                        if (null != cursor && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }

            }

            return null;
        } catch (Exception e) {
            Log.e("rawQueryTask", e.toString());
        }
        return null;
    }



    public boolean hasOnlyId(String onlyId) {
        // A null or empty key is reported as absent without querying.
        if (TextUtils.isEmpty(onlyId)) {
            return false;
        }
        return hasCacheDataId(" WHERE " + F_ONLY_ID + "=?", new String[]{onlyId});
    }

    private boolean hasCacheDataId(String where, String[] whereArgs) {
        try {
            // The where clause is appended with no separator, so it must start with a space, as
            // the one passed by hasOnlyId does.
            String sql = "SELECT COUNT(*) FROM " + TBL + where;
            Cursor cursor = mSqliteDatabase.rawQuery(sql, whereArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                // COUNT(*) always yields one row; any count above zero, duplicates included, gives
                // true.
                long count = cursor.getLong(0);
                cursor.close();
                if (count != 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Log.e("hasCacheDataId", e.toString());
        }
        return false;
    }

    public void deleteAllData() {
        try {
            String sql = "DELETE FROM " + TBL;
            mSqliteDatabase.execSQL(sql);

        } catch (Exception e) {
            Log.d("deleteAllData", e.toString());
        }
    }

    public interface OnCacheDataChange {
        void dataChange(int change);
    }

    /**
     * Holds the last listener passed to setOnCacheDataChange; a later call replaces it.
     */
    private OnCacheDataChange onCacheDataChange;

    public void setOnCacheDataChange(OnCacheDataChange onCacheDataChange) {
        this.onCacheDataChange = onCacheDataChange;
    }

    /**
     * Invoked by onUpgrade for the step from version 1.
     */
    private void upgrade1To2(SQLiteDatabase sqliteDatabase) {
    }


}
