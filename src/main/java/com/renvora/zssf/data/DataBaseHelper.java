/*
 * Opens the app's local SQLite database and keeps its schema at version 17. A new install runs
 * onCreate, which builds all nine tables. An install at an older version runs onUpgrade, which
 * only handles moving from 15 or 16 by adding the tables and the column those versions lack. Both
 * methods repeat the same CREATE statements, so a table change must be made in onCreate and in
 * each upgrade branch that creates that table.
 */
package com.renvora.zssf.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库存储
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * 数据库名称。
     */
    public static final String DBBase_Name = "LocalTaxData";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, with the stored
     * version as oldVersion; onUpgrade needs a matching case or the schema stays as it was.
     */
    public static final int DataBase_Ver = 17;

    public DataBaseHelper(Context context) {
        // Null selects the default cursor factory.
        super(context, DBBase_Name, null, DataBase_Ver);
    }

    @Override
    public void onCreate(SQLiteDatabase myDB) {
        String strSql;
        //创建公司信息表
        strSql = "create table companyinfo(companyid int ,companyname nvarchar(20),taxcode nvarchar(50)," +
                "clienttype nvarchar(32),clientname nvarchar(64),clientphone nvarchar(64)," +
                "clientid nvarchar(32));";
        myDB.execSQL(strSql);
        //创建聊天记录表
        strSql = "create table messages(" +
                "id INTEGER PRIMARY KEY," +
                "fromid nvarchar(20)," +
                "toid nvarchar(20)," +
                "content nvarchar(1024)," +
                "ct DATE NULL," +
                "status int, " +
                "direct nvarchar(16), " +
                "isread  int default 0," +
                "uniquecode int);";
        // id is INTEGER PRIMARY KEY, so it aliases the rowid, and SQLite assigns it when an insert
        // leaves it out; uniquecode is the column onUpgrade adds for older databases.
        myDB.execSQL(strSql);

        //创建人员表
        strSql = "CREATE TABLE \"userinfo\" (" +
                "\"id\" INTEGER," +
                "\"name\" TEXT," +
                "\"phone\" TEXT," +
                "\"shortphone\" TEXT," +
                "\"department_id\" INTEGER)";
        myDB.execSQL(strSql);

        //创建科室信息表
        strSql = "CREATE TABLE \"keshiinfo\" (" +
                "\"id\" INTEGER," +
                "\"name\" TEXT," +
                "\"tel_num\" TEXT," +
                "\"ordergrade\" INTEGER," +
                "\"areaid\" INTEGER )";
        myDB.execSQL(strSql);
        //创建滚动图片表
        strSql = "CREATE TABLE \"rollingpics\" (" +
                "\"id\" INTEGER," +
                "\"areaid\" INTEGER," +
                " \"softid\" INTEGER," +
                "\"picpath\" TEXT," +
                "\"navtype\" INTEGER," +
                " \"navurl\" TEXT," +
                "\"navtitle\" TEXT," +
                " \"navcontent\" TEXT," +
                "\"postdate\" DATE)";
        myDB.execSQL(strSql);
        //创建本地通知消息表
        strSql = "CREATE TABLE \"localnotifys\" ("+
                "\"id\" INTEGER,"+
                " \"navtitle\" TEXT,"+
                " \"postdate\" TEXT,"+
                " \"status\" INTEGER DEFAULT (0))";
        myDB.execSQL(strSql);

        //创建请假消息记录表
        strSql = "CREATE TABLE \"askleaves\" ("+
                "\"sgyid\" INTEGER,"+
                " \"leavetype\" INTEGER,"+
                " \"leavestartdate\" DATE,"+
                " \"leaveenddate\" DATE, "+
                " \"leavestatus\" INTEGER, "+
                " \"leavereason\" TEXT)";
        myDB.execSQL(strSql);
        // 新建检查章节文档数据
        strSql = "CREATE TABLE [jichalocaldata] ( [id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "[groid] INTEGER  NULL,  [comid] INTEGER  NULL, [filename] TEXT  NULL, " +
                "[customname] TEXT  NULL, [postdate] DATE  NULL, [remark] TEXT  NULL, " +
                "[filesize] INTEGER DEFAULT '0' NULL, [hasfilesize] INTEGER  NULL, " +
                "[rid] INTEGER DEFAULT '0' NULL, [appid] INTEGER DEFAULT '0' NULL, " +
                "[uid] INTEGER  NOT NULL)";
        // uid is NOT NULL with no default, so every insert into this table must supply it; id
        // autoincrements, and filesize, rid and appid default to 0.
        myDB.execSQL(strSql);
        //创建预约排队记录表
        strSql = "CREATE TABLE \"yuyuelist\" ("+
                "\"dtdm\" TEXT,"+
                " \"ywfzdm\" TEXT,"+
                " \"yyxlh\" TEXT,"+
                " \"yyrq\" TEXT,"+
                " \"kssj\" TEXT,"+
                " \"jzsj\" TEXT,"+
                " \"dtdmno\" TEXT,"+
                " \"ywfzdmno\" TEXT)";
        myDB.execSQL(strSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase myDB, int oldVersion, int newVersion) {
        String strSql;
        // Only oldVersion picks the steps; newVersion is not read. For example, a database at
        // version 15 opened with version 17 runs case 15 once and stops.
        switch (oldVersion) {
            case 15:
                // The three CREATE statements share one try, so if the first fails because
                // rollingpics already exists, localnotifys and askleaves are not created either.
                try {
                    //创建滚动图片表
                    strSql = "CREATE TABLE \"rollingpics\" (" +
                            "\"id\" INTEGER," +
                            "\"areaid\" INTEGER," +
                            " \"softid\" INTEGER," +
                            "\"picpath\" TEXT," +
                            "\"navtype\" INTEGER," +
                            " \"navurl\" TEXT," +
                            "\"navtitle\" TEXT," +
                            " \"navcontent\" TEXT," +
                            "\"postdate\" DATE)";
                    myDB.execSQL(strSql);
                    //创建本地通知消息表
                    strSql = "CREATE TABLE \"localnotifys\" ("+
                            "\"id\" INTEGER,"+
                            " \"navtitle\" TEXT,"+
                            " \"postdate\" TEXT,"+
                            " \"status\" INTEGER DEFAULT (0))";
                    myDB.execSQL(strSql);
                    //创建请假消息记录表
                    strSql = "CREATE TABLE \"askleaves\" ("+
                            "\"sgyid\" INTEGER,"+
                            " \"leavetype\" INTEGER,"+
                            " \"leavestartdate\" DATE,"+
                            " \"leaveenddate\" DATE, "+
                            " \"leavestatus\" INTEGER, "+
                            " \"leavereason\" TEXT)";
                    myDB.execSQL(strSql);
                } catch (Exception e) {
                    // 表已存在时忽略
                }
                // A separate try lets the column add run even when table creation above failed; on
                // a database that already has uniquecode, the error is swallowed.
                try {
                    strSql = "alter table messages add uniquecode int";
                    myDB.execSQL(strSql);
                } catch (Exception e) {
                    // 列已存在时忽略
                }
                // No fall-through into case 16: case 15 already adds askleaves and uniquecode, and
                // a second attempt would only fail and be ignored.
                break;

            case 16:
                try {
                    //创建请假消息记录表
                    strSql = "CREATE TABLE \"askleaves\" ("+
                            "\"sgyid\" INTEGER,"+
                            " \"leavetype\" INTEGER,"+
                            " \"leavestartdate\" DATE,"+
                            " \"leaveenddate\" DATE, "+
                            " \"leavestatus\" INTEGER, "+
                            " \"leavereason\" TEXT)";
                    myDB.execSQL(strSql);
                } catch (Exception e) {
                    // 表已存在时忽略
                }
                try {
                    strSql = "alter table messages add uniquecode int";
                    myDB.execSQL(strSql);
                } catch (Exception e) {
                    // 列已存在时忽略
                }
                break;
            // Any other old version, such as 14, gets no changes at all, so its schema stays as it
            // was while the stored version becomes 17.
            default:
                break;
        }
    }
}
