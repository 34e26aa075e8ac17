package com.ixdario.TPVfinetune.OTAManager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdario.TPVfinetune.util.TLog;

/**
 * Keeps at most one download record per model in OTAInfo.db, because model is the table's primary
 * key.
 */
public class OTAInfoHelper extends SQLiteOpenHelper {
    private static final String TAG = OTAInfoHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "OTAInfo.db";
    private static final int DATABASE_VERSION = 1;
    
    private static final String CREATE_OTA_INFO_TABLE = "CREATE TABLE IF NOT EXISTS "
            + "ota_file_info(model char PRIMARY KEY, version char, path char, url char, download_pos "
            + "integer, download_size integer)";

    public OTAInfoHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this statement run against a database file that already has the
        // table.
        db.execSQL(CREATE_OTA_INFO_TABLE);
    }

    /**
     * Raising DATABASE_VERSION calls this method with the old table still in place; nothing here
     * recreates or alters it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * save OTA download information to db
     * @param info which need to be save
     */
    public void saveInfo(DownloadInfo info) {
        // "replace into" removes any row with the same model before inserting, so a new record for
        // a model overwrites the old one.
        SQLiteDatabase db = this.getWritableDatabase();
        TLog.d(TAG, "save info: " + info);
        // replace if same model exist 
        db.execSQL(
                "replace into ota_file_info(" 
                + "model,version, path,url,download_pos, download_size) "
                + "values (?,?,?,?,?,?)",
                new Object[] { info.getModelName(), info.getDLVersion(), info.getPath(), 
                        info.getUrl(), info.getDownloadPos(),
                        info.getDownloadSize() });
    }

    /**
     * get OTA download information of specify model
     * @param modelID
     * @return the OTA download information, return null if the model not exist
     */
    public DownloadInfo getInfo(String modelID) {
        DownloadInfo info = null;
        SQLiteDatabase db = this.getReadableDatabase();
        TLog.d(TAG, "get info: " + modelID);
        Cursor cursor = db
                .rawQuery(
                        "select model,version, path,url,download_pos,download_size from "
                + "ota_file_info "
                + "where model=?", new String[] { modelID });
        // Since model is the primary key, at most one row matches. If none matches, info stays
        // null.
        while (cursor.moveToNext()) {
            info = new DownloadInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getInt(4), cursor.getInt(5));
        }
        cursor.close();
        return info;
    }

    /**
     * update OTA download position of specify model and URL
     * @param modelID and url
     * @param pos
     */
    public void updateInfo(String modelID, int pos, String url) {
        // Only a row matching both model and url is changed; a row saved under a different url is
        // left as it was.
        SQLiteDatabase db = this.getReadableDatabase();
        Object[] bindArgs = new Object[] { pos, modelID, url };
        TLog.d(TAG, "update info: modelName: " + modelID + ", downloadPos: +" + pos
                + ", url: " + url);
        db.execSQL(
                "update ota_file_info "
                + "set download_pos=? where model=? and url=?", bindArgs);
    }

    /**
     * delete specify OTA download information according to URL
     * @param url
     */
    public void delete(String url) {
        SQLiteDatabase db = this.getReadableDatabase();
        TLog.d(TAG, "delete url: " + url);
        // Removes every row with this url, whatever its model, then closes the helper's database;
        // the next get...Database call reopens it.
        db.delete("ota_file_info", "url=?", new String[] { url });
        db.close();
    }
    
    /**
     * judge if specify model download information exist in database.
     * @param modelName
     * @return if exist return true, else return false.
     */
    public boolean isHasInfo(String modelName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db
                .rawQuery("select count(*)  from ota_file_info"
                			+ " where model=?", new String[] { modelName });
        // count(*) always returns exactly one row, so moveToFirst succeeds even when no model
        // matches.
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        return result != 0;
    }
}
