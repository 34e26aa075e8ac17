/*
 * SQLite store of one row per device in Device_table, keyed by device ID and holding firmware
 * version, expiry time and token. The constructor opens a writable database once, and every method
 * uses that handle. Each getter runs a one-column SELECT and falls back to 0 or null when the ID
 * is null or has no row. updateDevice writes or overwrites a whole row.
 */
package com.ixdario.TPVfinetune.Device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.TLog;

public class DeviceDBHelper extends SQLiteOpenHelper {
	/**
	 * SQLite DB Details
	 */
	private final static String TAG = DeviceDBHelper.class.getSimpleName();

	/**
	 * Raising this makes Android call onUpgrade, which here only logs and leaves the table as it
	 * was.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "Device_database";
	
	private static final String DEVICE_ID = "DEVICE_ID";
	private static final String TOKEN = "TOKEN";
	private static final String EXPIRE_TIME = "EXPIRE_TIME";
	private static final String VERSION = "VERSION";
	
	private final SQLiteDatabase mDb;
	/**
	 * Builds CREATE TABLE IF NOT EXISTS Device_table(DEVICE_ID CHAR(32) PRIMARY KEY, VERSION
	 * CHAR(32), EXPIRE_TIME LONG, TOKEN TEXT).
	 */
	private static final String CREATE_DEVICE_TABLE =
			DBConst.QS_CREATE_TABLE_NE + DBConst.DEVICE_DB + DBConst.QM_OB
			+ DEVICE_ID + DBConst.QM_CHAR32_PK
			+ VERSION + DBConst.QM_CHAR32
			+ EXPIRE_TIME + DBConst.QM_LONG
			+ TOKEN + DBConst.QE_TEXT;

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created.
		DBConst.createTable(db, CREATE_DEVICE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (oldVersion >= 1) {
			TLog.e(TAG,"Version update to:" + newVersion);
		}
	}

	public DeviceDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening here creates the file and, through onCreate, the table as soon as the helper is
		// built.
		mDb = getWritableDatabase();
	}

	public void deleteDeviceDB() {
		// A null where clause deletes every row but keeps the table.
		mDb.delete(DBConst.DEVICE_DB, null, null);
	}

	public long getDeviceExpireTime(String deviceID) {
		long time = 0;

		String selectQuery = null;
		Cursor channelCursor = null;

		if (null != deviceID) {
			selectQuery = DBConst.DB_SELECT + EXPIRE_TIME + DBConst.DB_FROM + DBConst.DEVICE_DB + DBConst.DB_WHERE + DEVICE_ID + " =?";
			
			// The ID goes in as a bound argument, not joined into the SQL text.
			channelCursor = mDb.rawQuery(selectQuery, new String[] { deviceID });

			if (channelCursor != null) {
				if (channelCursor.moveToFirst()) {
					// Only the first row is read; DEVICE_ID is the primary key, so at most one
					// exists.
					time = channelCursor.getLong(channelCursor.getColumnIndex(EXPIRE_TIME));
				}
				channelCursor.close();
			}
		}
		TLog.d(TAG,"expire time :" + AppUtil.formatTimeFromSecond(Long.valueOf(time)));
		return time;
	}

	public String getDeviceToken(String deviceID) {
		String token = null;

		String selectQuery = null;
		Cursor channelCursor = null;

		if (null != deviceID) {
			selectQuery = DBConst.DB_SELECT + TOKEN + DBConst.DB_FROM + DBConst.DEVICE_DB + DBConst.DB_WHERE + DEVICE_ID + " =?";
			
			channelCursor = mDb.rawQuery(selectQuery, new String[] { deviceID });

			if (channelCursor != null) {
				if (channelCursor.moveToFirst()) {
					token = channelCursor.getString(channelCursor.getColumnIndex(TOKEN));
				}
				channelCursor.close();
			}
		}
		// The token itself is masked in the log.
		TLog.d(TAG,"GET device Token : " + (token == null ? "null" : "***"));
		return token;
	}

	public String getFWVersion(String deviceID) {
		String version = null;

		String selectQuery = null;
		Cursor channelCursor = null;

		if (null != deviceID) {
			selectQuery = DBConst.DB_SELECT + VERSION + DBConst.DB_FROM + DBConst.DEVICE_DB + DBConst.DB_WHERE + DEVICE_ID + " =?";
			
			channelCursor = mDb.rawQuery(selectQuery, new String[] { deviceID });

			if (channelCursor != null) {
				if (channelCursor.moveToFirst()) {
					version = channelCursor.getString(channelCursor.getColumnIndex(VERSION));
				}
				channelCursor.close();
			}
		}
		TLog.d(TAG,"GET VERSION : " + version);
		return version;
	}
	
	
	
	public void removeDevice(String deviceID) {
		int deleted;

		if ((null == deviceID)) {
			return;
		}

		// Returns the number of rows deleted, which is 0 or 1 because the ID is the key.
		deleted = mDb.delete(DBConst.DEVICE_DB, DEVICE_ID + "=?", new String[] { deviceID });

		if (deleted >= 1) {
			TLog.w(TAG,"removeDevice:row" + deleted + ",for:" + deviceID);
		} else if (deleted == 0) {
			TLog.w(TAG,"removeDevice:no Device for id:" + deviceID);
		}
	}

	/**
	 * Returns true when the row was written, and also when the token is empty, in which case
	 * nothing is written. It returns false for a null device, a failed replace or an SQLException.
	 */
	public boolean updateDevice(DBDevice device) {
		boolean result = false;
		if (device == null) {
			return false;
		}

		// Insert into database columns: DEVICE_ID, TOKEN, EXPIRE_TIME, VERSION.
		try {

			ContentValues values = new ContentValues();

			if(TextUtils.isEmpty(device.getToken()))
			{
				TLog.e(TAG,"insert device success" + device.getDeviceID() + ", expire time:"
						+ AppUtil.formatTimeFromSecond(device.getExpireTime())
						+ "token : " + device.getToken());
						
				
				result = true;
			}
			else
			{
				
			values.put(DEVICE_ID, device.getDeviceID());
			values.put(TOKEN, device.getToken());
			values.put(EXPIRE_TIME, device.getExpireTime());
			values.put(VERSION, device.getVersion());
			
			// replace deletes any row with the same DEVICE_ID and then inserts, so saving a known
			// device overwrites all four columns; a result of -1 makes updateDevice return false.
			long row_id = mDb.replace(DBConst.DEVICE_DB, null, values);
			result = row_id != DBConst.DB_ERROR;
			if (row_id == DBConst.DB_ERROR) {
				TLog.e(TAG,"Failed to insert Device:" + device.getDeviceID() + ", expire time:"
						+ AppUtil.formatTimeFromSecond(device.getExpireTime()));
			} 
			}
			
		} catch (SQLException e) {
			TLog.e(TAG,"insert device :Error inserting details: " + e.getMessage());
		}

		return result;
	}

	

}
