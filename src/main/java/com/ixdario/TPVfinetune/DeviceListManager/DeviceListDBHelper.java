/*
 * Persists DeviceInfo records in a local SQLite table keyed by device ID. saveDeviceInfo inserts
 * or overwrites a row. getDeviceInfo, isHasInfo and getDeviceList read rows back, and delete and
 * deleteAll remove them. A schema version change clears every row instead of migrating it.
 */
package com.ixdario.TPVfinetune.DeviceListManager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdario.TPVfinetune.util.TLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceListDBHelper extends SQLiteOpenHelper {
    private final static String TAG = DeviceListDBHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "DeviceList.db";
    /**
     * When a database created at version 1 is opened at version 2, onUpgrade runs and empties the
     * table.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DEVICE_LIST_TABLE = "device_list_info";

    private static final String CREATE_DEVICE_LIST_TABLE
            = "CREATE TABLE IF NOT EXISTS "+ DEVICE_LIST_TABLE + "(id char PRIMARY KEY, model char, firmware char, zoom char, notified int)";

    public DeviceListDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create the table in the database
        db.execSQL(CREATE_DEVICE_LIST_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TLog.d(TAG, "onUpgrade old:" + oldVersion);
        TLog.d(TAG, "onUpgrade new:" + newVersion);
        // Only the rows are removed; the table and its columns stay as they were.
        db.execSQL("DELETE from " + DEVICE_LIST_TABLE);
    }

    public void saveDeviceInfo(DeviceInfo deviceInfo) {
        TLog.d(TAG, "save device info: " + deviceInfo);
        SQLiteDatabase db = this.getWritableDatabase();
        // With id as the primary key, saving an ID that already exists replaces the whole row,
        // including the notified value.
        db.execSQL("replace into " + DEVICE_LIST_TABLE + "(id,model, firmware,zoom, notified) values (?,?,?,?, ?)",
                new Object[] { deviceInfo.getID(), deviceInfo.getModelName(), deviceInfo.getFWVersion(), deviceInfo.getZoom(), deviceInfo.getNotified() });
    }

    public DeviceInfo getDeviceInfo(String id) {
        DeviceInfo deviceInfo = null;
        SQLiteDatabase db = this.getReadableDatabase();
        TLog.d(TAG, "get info: " + id);
        // The ID is bound as a parameter. Because id is the primary key, at most one row matches.
        Cursor cursor = db.rawQuery("select id,model, firmware, zoom, notified from " + DEVICE_LIST_TABLE + " where id=?", new String[] {id});
        while (cursor.moveToNext()) {
            deviceInfo = new DeviceInfo(cursor.getString(0),cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4));
        }

        cursor.close();
        // Stays null when no row has the given ID.
        return deviceInfo;
    }

    public void delete(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        TLog.d(TAG, "delete id: " + id);
        db.delete(DEVICE_LIST_TABLE, "id=?", new String[] {id});
        // Closes the shared connection; SQLiteOpenHelper opens a new one on the next
        // getReadableDatabase or getWritableDatabase call.
        db.close();
    }

    public void deleteAll(){
        SQLiteDatabase db = this.getReadableDatabase();
        TLog.e(TAG, "delete all device list!!!");
        db.execSQL("DELETE from " + DEVICE_LIST_TABLE);
        db.close();
    }

    public boolean isHasInfo(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // count(*) always yields exactly one row, so moveToFirst succeeds even when no device has
        // this ID, and the count is then 0.
        Cursor cursor = db.rawQuery("select count(*)  from " + DEVICE_LIST_TABLE + " where id=?", new String[] {id});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count != 0;
    }

    //Method to get device information from database
    public List<DeviceInfo> getDeviceList() {
        List<DeviceInfo> mDeviceList = new ArrayList<DeviceInfo>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Reads all columns in table order (id, model, firmware, zoom, notified), matching indexes
        // 0 to 4 and the DeviceInfo constructor order.
        Cursor cursor = db.query(DEVICE_LIST_TABLE, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            DeviceInfo info = new DeviceInfo(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3), cursor.getInt(4));
            mDeviceList.add(info);
        }
        cursor.close();
        return mDeviceList;

    }
}
