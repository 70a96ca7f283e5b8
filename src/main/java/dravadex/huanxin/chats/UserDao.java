/*
 * Keeps chat friends in the uers table of the shared database, keyed by username. Reads and writes
 * are synchronized on the DAO, and each cursor is closed in finally even if reading throws.
 */
package dravadex.huanxin.chats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import dravadex.huanxin.base.User;

/**
 * 聊天好友（已加入环信的联系人），按用户名（手机号）保存
 */
public class UserDao {
	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";

	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 是否已是聊天好友
	 */
	public synchronized boolean CheckHasInsertedUser(String username) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// A null username is queried as "", so it matches only a row stored with an empty name.
		Cursor cursor = db.rawQuery("select " + COLUMN_NAME_ID + " from " + TABLE_NAME + " where "
				+ COLUMN_NAME_ID + " = ?", new String[] { username == null ? "" : username });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * 所有聊天好友，键为用户名
	 */
	public synchronized Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
		try {
			while (cursor.moveToNext()) {
				User user = new User();
				user.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
				user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
				// Usernames are the primary key, so no two rows collide in the map.
				users.put(user.getUsername(), user);
			}
		} finally {
			cursor.close();
		}
		return users;
	}

	/**
	 * 保存一个聊天好友
	 */
	public synchronized void saveContact(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		values.put(COLUMN_NAME_NICK, user.getNick());
		// replace deletes any row with the same username and inserts this one, so saving a null
		// nick overwrites an existing nick.
		db.replace(TABLE_NAME, null, values);
	}
}
