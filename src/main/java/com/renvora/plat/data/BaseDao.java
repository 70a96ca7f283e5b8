/*
 * Holds one process-wide write connection and one read connection to the local database; both are
 * opened together from a DataBaseHelper built on the application context.
 */
package com.renvora.plat.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renvora.zssf.data.DataBaseHelper;

/**
 * 应用的本地数据库，读写各一个连接
 */
public class BaseDao {
	public static SQLiteDatabase gRSqliteDB;
	public static SQLiteDatabase gWSqliteDB;

	public static synchronized SQLiteDatabase getDataBase(Context context) {
		// Both reopen only when the write connection is missing or closed; the read connection's
		// own state is not checked.
		if (gWSqliteDB == null || !gWSqliteDB.isOpen()) {
			DataBaseHelper helper = new DataBaseHelper(context.getApplicationContext());
			gWSqliteDB = helper.getWritableDatabase();
			gRSqliteDB = helper.getReadableDatabase();
		}
		return gWSqliteDB;
	}
}
