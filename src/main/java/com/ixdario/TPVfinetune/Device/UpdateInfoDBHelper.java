/*
 * Keeps update records in a local SQLite database with one row per model title. saveUpdateInfo
 * inserts or overwrites a row, and getUpdateInfoList reads every row back as UpdateInfo objects.
 * The table is created the first time the database is opened.
 */
package com.ixdario.TPVfinetune.Device;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdario.TPVfinetune.util.TLog;

import java.util.ArrayList;
import java.util.List;

public class UpdateInfoDBHelper extends SQLiteOpenHelper {
    private final static String TAG = UpdateInfoDBHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "UpdateInfo.db";
    private static final int DATABASE_VERSION = 1;
    private static final String DEVICE_LIST_TABLE = "updateInfo";

    /**
     * Model is the primary key, so each title has at most one row.
     */
    private static final String CREATE_DEVICE_LIST_TABLE
            = "CREATE TABLE IF NOT EXISTS "+ DEVICE_LIST_TABLE + "(model char PRIMARY KEY, version char, date char)";


    public UpdateInfoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create the table in the database
        db.execSQL(CREATE_DEVICE_LIST_TABLE);
    }

    /**
     * Does nothing, so a later schema version would keep the existing rows and table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveUpdateInfo(UpdateInfo updateInfo) {
        TLog.d(TAG, "save device info: " + updateInfo);
        SQLiteDatabase db = this.getWritableDatabase();
        // "replace into" deletes any row with the same model before inserting, so saving a title
        // that is already stored overwrites its version and date.
        db.execSQL("replace into " + DEVICE_LIST_TABLE + "(model,version,date) values (?,?,?)",
                new Object[] { updateInfo.getTitle(), updateInfo.getVersion(), updateInfo.getDate()});
    }

    //Method to get update information from database
    public List<UpdateInfo> getUpdateInfoList() {
        List<UpdateInfo> mUpdateInfoList = new ArrayList<UpdateInfo>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Passing null columns returns all columns in table order (model, version, date), which
        // matches the indexes 0, 1 and 2 used below.
        Cursor cursor = db.query(DEVICE_LIST_TABLE, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            UpdateInfo info = new UpdateInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2));
            mUpdateInfoList.add(info);
        }
        cursor.close();
        // Returns an empty list when the table has no rows.
        return mUpdateInfoList;

    }
}
