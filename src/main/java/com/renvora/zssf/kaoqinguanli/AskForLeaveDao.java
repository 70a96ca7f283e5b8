/*
 * Reads and writes leave records in the local askleaves table. Inserts go through the shared
 * writable database handle and reads go through the readable one. Both the lookup and the delete
 * filter by Const.strUserID, so they only touch the signed-in user's rows.
 */
package com.renvora.zssf.kaoqinguanli;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.zssf.dataopt.singleAskLeaveInfo;
import com.renvora.zssf.data.BaseDao;

public class AskForLeaveDao {
	public String LogTag = "AskForLeaveDao";
	public BaseDao dbDao ;
	public Boolean InsertAskLeaveItem(singleAskLeaveInfo sdi){
		Boolean bRet = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("sgyid",  sdi.sgyid);
			cv.put("leavetype",  sdi.leavetype);
			cv.put("leavestartdate", sdi.leavestartdate);
			cv.put("leaveenddate", sdi.leaveenddate);
			cv.put("leavestatus", sdi.leavestatus);
			cv.put("leavereason", sdi.leavereason);
			Long iRet = BaseDao.gWSqliteDB.insert("askleaves",null,cv);
			// SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive
			// id counts as success.
			bRet = iRet > 0;
		}
		catch (Exception e) {
			Log.e(LogTag,"" + e.getMessage());
		}
		return bRet;
	}
	public singleAskLeaveInfo getAskLeaveInfo() {
		String strSql;
		singleAskLeaveInfo sali = null;
		strSql = "select * from askleaves where sgyid=?";
		try
		{
			Cursor cursor = BaseDao.gRSqliteDB.rawQuery(strSql, new String[]{Const.strUserID});
			// Only the first matching row is read. With no match the method returns null, and an
			// exception thrown before any row is read is swallowed and also gives null.
			if(cursor.moveToFirst())
			{
				sali = new singleAskLeaveInfo();
				sali.sgyid = cursor.getInt(cursor.getColumnIndex("sgyid"));
				sali.leavetype = cursor.getInt(cursor.getColumnIndex("leavetype"));
				sali.leavestartdate = cursor.getString(cursor.getColumnIndex("leavestartdate"));
				sali.leaveenddate = cursor.getString(cursor.getColumnIndex("leaveenddate"));
				sali.leavestatus = cursor.getInt(cursor.getColumnIndex("leavestatus"));
				sali.leavereason = cursor.getString(cursor.getColumnIndex("leavereason"));
			}
			cursor.close();
		}
		catch (Exception ee){}
		return sali;
	}
	public Boolean ClearDatas() {
		Boolean bRet = false;
		String strSql;
		strSql = " delete from askleaves where sgyid=?";
		try {
			BaseDao.gWSqliteDB.execSQL(strSql, new Object[]{Const.strUserID});
			// Success only means the statement ran, so deleting zero rows still returns true.
			bRet = true;
		}
		catch (Exception ee){
			Log.e(LogTag,"" + ee.getMessage());
		}
		return bRet;
	}
}
