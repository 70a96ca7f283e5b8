/*
 * Stores friend invitations in the new_friends_msgs table of the shared DbOpenHelper database.
 * Each method is synchronized on the DAO and opens the database on every call. A status is stored
 * as its enum ordinal and a time as text. Lists come back newest first by autoincrement id.
 */
package dravadex.huanxin.chats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import dravadex.huanxin.base.InviteMessage;

/**
 * 好友邀请消息
 */
public class InviteMessgeDao {
	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_FROM = "username";
	public static final String COLUMN_NAME_GROUP_ID = "groupid";
	public static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_TIME = "time";

	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * Returns the new row id, or -1 if the insert fails; the status must be set, since its ordinal
	 * is read without a check.
	 */
	public synchronized int saveMessage(InviteMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_FROM, message.getFrom());
		values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
		values.put(COLUMN_NAME_REASON, message.getReason());
		// Time goes in as decimal text, e.g. 1500 becomes "1500", which matches the TEXT column
		// and the parse on read.
		values.put(COLUMN_NAME_TIME, String.valueOf(message.getTime()));
		values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
		return (int) db.insert(TABLE_NAME, null, values);
	}

	public synchronized List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " order by " + COLUMN_NAME_ID + " desc", null);
		try {
			InviteMessage.InviteMesageStatus[] statuses = InviteMessage.InviteMesageStatus.values();
			while (cursor.moveToNext()) {
				InviteMessage msg = new InviteMessage();
				msg.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
				msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
				msg.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
				msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
				String time = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIME));
				// A null time reads as 0; if parseLong throws, the finally block still closes the
				// cursor.
				msg.setTime(time == null ? 0 : Long.parseLong(time));
				int status = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS));
				// An ordinal outside the enum, e.g. 5 with three values, leaves the status null
				// instead of throwing.
				if (status >= 0 && status < statuses.length) {
					msg.setStatus(statuses[status]);
				}
				msgs.add(msg);
			}
		} finally {
			cursor.close();
		}
		return msgs;
	}

	public synchronized void deleteMessage(String from) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every invitation from that sender, not just one row.
		db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[] { from });
	}

	public synchronized void updateMessage(int msgId, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Rows are matched by the id that saveMessage returned or getMessagesList read, and the
		// keys in values should be the column constants.
		db.update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[] { String.valueOf(msgId) });
	}
}
