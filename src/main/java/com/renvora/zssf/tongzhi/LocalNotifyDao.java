/*
 * Reads and writes notice records in the local SQLite table localnotifys, through the static
 * handles BaseDao.gRSqliteDB for reads and BaseDao.gWSqliteDB for writes, which must be open
 * before any call. Each row maps to a singleLocalNotifyInfo with id, navtitle, postdate and
 * status, and status 0 counts as unread. List queries return rows newest first by descending id.
 * Every method catches its exceptions and logs them under LogTag, then returns an empty or partial
 * list, false, or a default object instead of throwing.
 */
package com.renvora.zssf.tongzhi;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.renvora.zssf.data.BaseDao;

import java.util.ArrayList;

public class LocalNotifyDao {
    public String LogTag = "LocalNotifyDao";

    // 消息载入本地数据表操作，处于通知信息，相对来说比较简单容器；
    public BaseDao dbDao = new BaseDao();

    // 获取本地数据项，返回当前未读消息，没有未读时返回最后一条
    public ArrayList<singleLocalNotifyInfo> getNewestLocalNotifys() {
        ArrayList<singleLocalNotifyInfo> tmPicItems = new ArrayList<singleLocalNotifyInfo>();
        // Selects only unread rows (status 0), newest first.
        String strSql = "select * from localnotifys where status=0 order by id desc";
        try {
            Cursor cursor = BaseDao.gRSqliteDB.rawQuery(strSql, null);

            while (cursor.moveToNext()) {
                singleLocalNotifyInfo sdiInfo = new singleLocalNotifyInfo();

                sdiInfo.id = cursor.getString(cursor.getColumnIndex("id"));
                sdiInfo.navtitle = cursor.getString(cursor
                        .getColumnIndex("navtitle"));
                sdiInfo.postdate = cursor.getString(cursor
                        .getColumnIndex("postdate"));
                sdiInfo.status = cursor.getInt(cursor.getColumnIndex("status"));

                tmPicItems.add(sdiInfo);
            }
            cursor.close();
            // Fallback when nothing is unread but the table has rows. For example, if every row
            // has status 1, the list holds one item, the row with the highest id. An empty table
            // gives an empty list.
            if(tmPicItems.size()==0 && DatabaseUtils.queryNumEntries(BaseDao.gRSqliteDB, "localnotifys") > 0)tmPicItems.add(getLastNotifyInfo());
            return tmPicItems;
        } catch (Exception e) {
            Log.e(LogTag, "" + e.getMessage());
        }
        // Reached after an exception and returns whatever rows were read before it, so a caller
        // can get a partial list.
        return tmPicItems;
    }
    /**
     * Returns the row with the highest id. On an empty table or an error it returns a new object
     * with default field values, never null.
     */
    public singleLocalNotifyInfo getLastNotifyInfo(){
        String strSql = "select * from localnotifys order by id desc limit 0,1";
        singleLocalNotifyInfo sdiInfo = new singleLocalNotifyInfo();
        try {
            Cursor cursor = BaseDao.gRSqliteDB.rawQuery(strSql, null);
            if (cursor.moveToFirst()) {
                sdiInfo.id = cursor.getString(cursor.getColumnIndex("id"));
                sdiInfo.navtitle = cursor.getString(cursor
                        .getColumnIndex("navtitle"));
                sdiInfo.postdate = cursor.getString(cursor
                        .getColumnIndex("postdate"));
                sdiInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(LogTag, "" + e.getMessage());
        }
        return sdiInfo;
    }

    // 获取本地数据项
    public ArrayList<singleLocalNotifyInfo> getLocalNotifys() {
        ArrayList<singleLocalNotifyInfo> tmPicItems = new ArrayList<singleLocalNotifyInfo>();
        String strSql = "select * from localnotifys order by id desc";
        try {
            Cursor cursor = BaseDao.gRSqliteDB.rawQuery(strSql, null);

            while (cursor.moveToNext()) {
                singleLocalNotifyInfo sdiInfo = new singleLocalNotifyInfo();

                sdiInfo.id = cursor.getString(cursor.getColumnIndex("id"));
                sdiInfo.navtitle = cursor.getString(cursor
                        .getColumnIndex("navtitle"));
                sdiInfo.postdate = cursor.getString(cursor
                        .getColumnIndex("postdate"));
                sdiInfo.status = cursor.getInt(cursor.getColumnIndex("status"));

                tmPicItems.add(sdiInfo);
            }
            cursor.close();
            return tmPicItems;
        } catch (Exception e) {
            Log.e(LogTag, "" + e.getMessage());
        }
        return tmPicItems;
    }

    // 新增单个项目
    public Boolean InsertLocalNotifyItem(singleLocalNotifyInfo sdi) {
        // SQLiteDatabase.insert reports failure as -1 instead of throwing, so an insert that
        // fails, for example on a key conflict, gives false.
        Boolean bRet = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put("id", sdi.id);
            cv.put("navtitle", sdi.navtitle);
            cv.put("postdate", sdi.postdate);
            cv.put("status", sdi.status);

            Long iRet = BaseDao.gWSqliteDB.insert("localnotifys", null, cv);
            bRet = iRet > 0 ? true : false;
        } catch (Exception e) {
            Log.e(LogTag, "" + e.getMessage());
        }
        return bRet;
    }

    /**
     * Returns true only if at least one row with the given id was updated, so an unknown id gives
     * false.
     */
    public Boolean SetLocalNotifyStatus(String strID, String strStatus) {
        Boolean bRet = false;
        int iRet = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("status", strStatus);
            iRet = BaseDao.gWSqliteDB.update("localnotifys", cv, " id=?",
                    new String[]{strID});
            bRet = iRet > 0 ? true : false;
        } catch (Exception e) {
            Log.e(LogTag, "" + e.getMessage());
        }
        return bRet;
    }

    // 更新单个项目
    public Boolean UpdateLocalNotifyItem(singleLocalNotifyInfo sdi) {
        // Rewrites all four columns of the row whose id equals sdi.id. Because the same id is
        // written back, the key does not change.
        Boolean bRet = false;
        int iRet = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("id", sdi.id);
            cv.put("navtitle", sdi.navtitle);
            cv.put("postdate", sdi.postdate);
            cv.put("status", sdi.status);

            iRet = BaseDao.gWSqliteDB.update("localnotifys", cv, " id=?",
                    new String[]{sdi.id});

            bRet = iRet > 0 ? true : false;
        } catch (Exception e) {
            Log.e(LogTag, "" + e.getMessage());
        }
        return bRet;
    }

    // 判断指定ID的项目是否存在
    public Boolean LocalNotifyItemExists(String dataID) {
        // The id alone is selected; the check only needs the row count.
        Boolean bRet = false;
        String strSql = " select id from localnotifys where id=?";
        try {
            Cursor cursor = BaseDao.gRSqliteDB.rawQuery(strSql, new String[]{dataID});
            bRet = cursor.getCount() > 0 ? true : false;
            cursor.close();
        } catch (Exception e) {
            Log.e(LogTag, "" + e.getMessage());
        }
        return bRet;
    }

    // 清空数据项数据，所以数据项均被清空；
    public Boolean ClearLocalNotify() {
        // True means the statement ran, even if the table was already empty.
        Boolean bRet = false;
        String strSql = " delete from localnotifys ";
        try {
            BaseDao.gWSqliteDB.execSQL(strSql);
            bRet = true;
        } catch (Exception e) {
            Log.e(LogTag, "" + e.getMessage());
        }
        return bRet;
    }

    public Boolean DeleteID(String id) {
        // True whenever execSQL does not throw, including when no row has this id, because execSQL
        // reports no row count. SetLocalNotifyStatus and UpdateLocalNotifyItem do report matches.
        Boolean bRet = false;
        String strSql = " delete from localnotifys where id=?";
        try {
            BaseDao.gWSqliteDB.execSQL(strSql, new Object[]{id});
            bRet = true;
        } catch (Exception e) {
            Log.e(LogTag, "" + e.getMessage());
        }
        return bRet;
    }
}
