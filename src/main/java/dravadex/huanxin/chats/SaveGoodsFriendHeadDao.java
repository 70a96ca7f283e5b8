/*
 * Stores a friend's avatar record in the friend_heads table. Each call to saveGoodFriendHead
 * inserts one row holding the friend's account, image URL and file name.
 */
package dravadex.huanxin.chats;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dravadex.huanxin.base.SaveGoodsFriend;

public class SaveGoodsFriendHeadDao {
	public static  String TABLENAMEString="friend_heads";
	public static  String COLUMN_FIRSF="friendAccount";
	public static  String COLUMN_SECOND="imageurl";
	public static  String COLUMN_THIRD="filename";
	private DbOpenHelper dbHelper;

	public SaveGoodsFriendHeadDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}
   /**
    * Returns the new row id, or -1 when the database is not open or the insert fails. The lock
    * covers only this DAO instance.
    */
   public  synchronized Integer saveGoodFriendHead(SaveGoodsFriend savefriend){
	   Integer id = -1;
	   SQLiteDatabase db = dbHelper.getWritableDatabase();
	   if(db.isOpen()){
		   ContentValues values = new ContentValues();
		   values.put(COLUMN_FIRSF,savefriend.strFriendAccount);
		   values.put(COLUMN_SECOND,savefriend.strImageUrlString);
		   values.put(COLUMN_THIRD,savefriend.strFileName);
		   // The long row id is narrowed to int.
		   id = (int) db.insert(TABLENAMEString, null, values);
	   }
	   return id;
   }
}
