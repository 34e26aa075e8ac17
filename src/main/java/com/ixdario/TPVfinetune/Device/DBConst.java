/*
 * Holds SQL fragments that callers join into statements, plus two helpers that run create and drop
 * statements and log any SQLException instead of throwing it. QM_ column fragments end with a
 * comma, and QE_ ones close the column list. A CREATE built from them is therefore
 * QS_CREATE_TABLE_NE + name + QM_OB, then QM_ columns, with exactly one QE_ column last.
 */
package com.ixdario.TPVfinetune.Device;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixdario.TPVfinetune.util.TLog;

public class DBConst {
	final private static String TAG = "DBConst";

	public static final String QS_CREATE_TABLE_NE = "CREATE TABLE IF NOT EXISTS ";
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS ";
	public static final String DB_SELECT = "SELECT ";
	public static final String DB_FROM = " FROM ";
	public static final String DB_WHERE = " WHERE ";
	// Common Defines
	public static final String QM_OB = "(";
	public static final String QM_CB = ")";
	/**
	 * Types for a column that another column follows; the trailing comma is part of each fragment.
	 */
	public static final String QM_LONG = " LONG,";
	public static final String QM_TEXT = " TEXT,";
	public static final String QM_VCHAR = " VARCHAR,";
	public static final String QM_INT = " INTEGER,";
	public static final String QM_BOOLEAN = " BOOLEAN,";
	public static final String QM_CHAR32 = " CHAR(32),";
	public static final String QM_CHAR128 = " CHAR(128),";
	public static final String QM_CHAR32_PK = " CHAR(32) PRIMARY KEY,";
	public static final String QM_CHAR128_PK = " CHAR(128) PRIMARY KEY,";
	public static final String QM_CHAR32_NN = " CHAR(32) NOT NULL,";
	/**
	 * Types for the last column; each also closes the parenthesis opened by QM_OB.
	 */
	public static final String QE_LONG = " LONG)";
	public static final String QE_TEXT = " TEXT)";
	public static final String QE_INT = " INTEGER)";
	public static final String QE_CHAR32 = " CHAR(32))";

	public static final String PRIMARY_KEY_ST = "PRIMARY KEY (";

	/**
	 * Value that SQLiteDatabase insert and replace return when a row can't be written.
	 */
	public static final int DB_ERROR = -1;

	public static final String DEVICE_DB = "Device_table";

	DBConst() {
	}

	/**
	 * Errors are only logged, so the caller can't tell whether the table exists.
	 */
	public static void createTable(SQLiteDatabase db, String query) {
		try {
			db.execSQL(query);
			TLog.i(TAG, "Table created with query:" + query);
		} catch (SQLException ex) {
			TLog.e(TAG, "table creation failed:" + ex.getMessage() + ", Query:" + query);
		}
	}

	public static void dropTable(SQLiteDatabase db, String tableName) {
		try {
			// tableName is joined into the statement unescaped.
			db.execSQL(DROP_TABLE + tableName);
			TLog.i(TAG, "Table deleted with query:" + tableName);
		} catch (SQLException ex) {
			TLog.e(TAG, "table deletion failed:" + ex.getMessage() + ", Query:" + tableName);
		}
	}
}
