/*
 * Stores found device models in a local SQLite table keyed by device id, so a device list can be
 * read back later. The helper creates the table on first open, and saveDeviceInfo inserts or
 * overwrites one row per id. The getters rebuild AVADeviceModel objects from the id, type and name
 * columns only. delete and deleteAll remove rows and then close the shared connection, which the
 * next get*Database call reopens.
 */
package com.ixdario.TPVfinetune.AvaExtra;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.avacommon.AVADeviceModel;
import com.ixdario.TPVfinetune.util.TLog;

import java.util.ArrayList;
import java.util.List;

public class AVADeviceModelListDBHelper extends SQLiteOpenHelper {
    private static final String TAG = AVADeviceModelListDBHelper.class.getSimpleName();

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "AVADeviceModelList.db";

    private static final String DEVICE_LIST_TABLE = "ava_device_model_list_info";

    /**
     * Columns declared char take SQLite TEXT affinity and those declared int take INTEGER; with id
     * as the primary key, there is at most one row per device id.
     */
    private static final String CREATE_DEVICE_LIST_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DEVICE_LIST_TABLE +
                    "(id char PRIMARY KEY, type char, name char, picture char," +
                    "powerstatus char,supportpowerswitch int,connected int,error char, code int)";

    /**
     * Call the parent constructor to create the database while passing on
     * the name and version of the database to be created.
     *
     * @param context current context for where database will be located.
     */
    public AVADeviceModelListDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; IF NOT EXISTS keeps the statement
        // harmless if the table already exists.
        db.execSQL(CREATE_DEVICE_LIST_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade the stored data is simply discarded
        TLog.d(TAG, "onUpgrade old:" + oldVersion);
        TLog.d(TAG, "onUpgrade new:" + newVersion);
        // Only the rows are removed; the table and its columns stay as created.
        db.execSQL("DELETE from " + DEVICE_LIST_TABLE);
    }

    /**
     * REPLACE deletes any existing row with the same id before inserting, so saving a known device
     * overwrites all nine columns instead of failing on the key.
     */
    public void saveDeviceInfo(AVADeviceModel deviceinfo) {
        TLog.d(TAG, "save device info: " + deviceinfo);

        // Insert or replace the device row
        getWritableDatabase().execSQL(
                "replace into " + DEVICE_LIST_TABLE +
                        "(id,type,name,picture,powerstatus,supportpowerswitch,connected,error,code) " +
                        "values (?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        deviceinfo.getID(),
                        deviceinfo.getType(),
                        deviceinfo.getName(),
                        deviceinfo.getPicture(),
                        deviceinfo.getPowerStatus(),
                        deviceinfo.getSupportPowerSwitch(),
                        deviceinfo.getConnected(),
                        deviceinfo.getError(),
                        deviceinfo.getCode()
                });
    }

    public AVADeviceModel getDeviceInfo(String id) {

        SQLiteDatabase db = this.getReadableDatabase();
        AVADeviceModel deviceinfo = null;

        TLog.d(TAG, "get info: " + id);

        // Only id, type and name are read, so the other stored columns never reach the returned
        // model.
        Cursor cursor = db.rawQuery("select id,type,name from "
                        + DEVICE_LIST_TABLE + " where id=?",
                new String[]{id});

        // Because id is the primary key, this loop runs at most once; with no match, deviceinfo
        // stays null and null is returned.
        while (cursor.moveToNext()) {
            deviceinfo = new AVADeviceModel(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2));
        }

        cursor.close();
        return deviceinfo;
    }


    public void delete(String id) {

        SQLiteDatabase db = this.getReadableDatabase();
        TLog.d(TAG, "delete id: " + id);
        db.delete(DEVICE_LIST_TABLE, "id=?", new String[]{id});
        // This closes the helper's shared connection; later calls reopen it through
        // getReadableDatabase or getWritableDatabase.
        db.close();
    }

    public void deleteAll() {

        SQLiteDatabase db = this.getReadableDatabase();
        TLog.e(TAG, "delete all device list!!!");
        db.execSQL("DELETE from " + DEVICE_LIST_TABLE);
        db.close();
    }

    public boolean isHasInfo(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*)  from "
                + DEVICE_LIST_TABLE + " where id=?", new String[]{id});
        // count(*) always yields exactly one row, so moveToFirst succeeds, and getInt(0) is 0 when
        // the id is absent.
        cursor.moveToFirst();
        int nCount = cursor.getInt(0);

        cursor.close();

        return nCount != 0;
    }

    public List<AVADeviceModel> getDeviceModelList() {
        List<AVADeviceModel> res = new ArrayList<>();
                SQLiteDatabase db = this.getReadableDatabase();
        // Null columns selects every column in table order, so indices 0, 1 and 2 are id, type and
        // name as declared in CREATE_DEVICE_LIST_TABLE; an empty table gives an empty list.
        Cursor result = db.query(DEVICE_LIST_TABLE, null, null, null, null, null, null);
        while (result.moveToNext()) {
            res.add(new AVADeviceModel(
                    result.getString(0),
                    result.getString(1),
                    result.getString(2)));
        }
        result.close();
        return res;
    }
}
