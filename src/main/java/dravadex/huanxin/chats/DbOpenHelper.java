/*
 * Opens the local chat database and creates its three tables on first use, taking column names
 * from the DAO constants. Both DAOs share this helper through getInstance.
 */
package dravadex.huanxin.chats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天的本地数据库：好友表、好友邀请消息表和好友头像表
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static DbOpenHelper instance;
	private static Context instanceContext;

	private DbOpenHelper(Context context) {
		super(context, "huanxinchat.db", null, DATABASE_VERSION);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		// 每个应用(Context)一个连接
		if (instance == null || instanceContext != context.getApplicationContext()) {
			// A call with a different application context replaces the held helper, while DAOs
			// created earlier keep the old one.
			instanceContext = context.getApplicationContext();
			instance = new DbOpenHelper(instanceContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// username is the primary key, which lets UserDao.saveContact replace a friend rather than
		// add a duplicate.
		db.execSQL("CREATE TABLE " + UserDao.TABLE_NAME + " (" + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
				+ UserDao.COLUMN_NAME_NICK + " TEXT)");
		db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " (" + InviteMessgeDao.COLUMN_NAME_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
				+ InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, " + InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
				+ InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, " + InviteMessgeDao.COLUMN_NAME_TIME + " TEXT)");
		// This table has no key, so identical rows can be stored more than once.
		db.execSQL("CREATE TABLE " + SaveGoodsFriendHeadDao.TABLENAMEString + " (" + SaveGoodsFriendHeadDao.COLUMN_FIRSF + " TEXT, "
				+ SaveGoodsFriendHeadDao.COLUMN_SECOND + " TEXT, " + SaveGoodsFriendHeadDao.COLUMN_THIRD + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
