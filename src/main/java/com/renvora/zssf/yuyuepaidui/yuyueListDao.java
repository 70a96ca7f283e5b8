/*
 * Stores and reads local appointment records in the yuyuelist SQLite table. Insertyuyue writes one
 * record's eight fields, DeleteyuyueRecord removes records by yyxlh, and GetyuyueList loads every
 * row into YuyueList. Writes go through BaseDao.gWSqliteDB and reads through BaseDao.gRSqliteDB,
 * so both must be open before these methods are called. Failures are caught and reported only as a
 * false return.
 */
package com.renvora.zssf.yuyuepaidui;

import android.database.Cursor;

import com.renvora.zssf.data.BaseDao;

import java.util.ArrayList;

public class yuyueListDao {


	
	public 	single_yuyue_data single_data ;
	/**
	 * Filled by GetyuyueList and never cleared here, so calling it twice appends each row a second
	 * time.
	 */
	public ArrayList<single_yuyue_data> YuyueList = new ArrayList<single_yuyue_data>();
	
	/**
	 * 插入单个预约数据
	 * @param in_single_data
	 */
	public boolean Insertyuyue(single_yuyue_data in_single_data)
	{
		boolean bRet = false;
		
		// The bound values follow this column order, and GetyuyueList reads the columns back by
		// position in the same order.
		String strSql= "insert into yuyuelist(dtdm,ywfzdm,yyxlh,yyrq,kssj,jzsj,dtdmno,ywfzdmno) values(?,?,?,?,?,?,?,?)";
		
		try {
			BaseDao.gWSqliteDB.execSQL(strSql, new String[]
	        		{in_single_data.datingdaima,in_single_data.yewufenzu,in_single_data.yyxlh,
	        		in_single_data.riqiString,in_single_data.kaishishijian,in_single_data.jiezhishijian,
	        		in_single_data.datingdaimaNO,in_single_data.yewufenzuNO
	        		});
			bRet = true;
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}

		return bRet;
		
	}
	
	/**
	 * 根据预约序列号删除预约记录
	 * @param YYXLH
	 */
	public boolean DeleteyuyueRecord(String YYXLH)
	{
		boolean bRet = false;
		String strSql = "delete  from yuyuelist where yyxlh=?";
		try {
			// Returns true whenever the statement runs without error, even if no row had this
			// yyxlh.
			BaseDao.gWSqliteDB.execSQL(strSql, new Object[]{YYXLH});
			bRet = true;
		} catch (Exception e) {
			
		}
		

		return bRet;
	}
	
	/**
	 * 获取本地已预约的数据列表
	 */
	public boolean GetyuyueList()
	{
		boolean bRet = false;
		// Rows come back in descending yyxlh order, so YuyueList holds them in that order.
		String strSql = "select * from  yuyuelist order by yyxlh desc";
		
		 Cursor cursor;
		try {
			cursor = BaseDao.gRSqliteDB.rawQuery(strSql, null);
		

        while (cursor.moveToNext()) {
        	
        	single_yuyue_data sub_single_data = new single_yuyue_data();
        	
        	// Positions 0 to 7 assume that select * returns the columns in the same order as the
        	// insert statement's column list.
        	sub_single_data.datingdaima = cursor.getString(0);
        	sub_single_data.yewufenzu = cursor.getString(1);
        	sub_single_data.yyxlh = cursor.getString(2);
        	sub_single_data.riqiString = cursor.getString(3);
        	sub_single_data.kaishishijian = cursor.getString(4);
        	sub_single_data.jiezhishijian = cursor.getString(5);
        	sub_single_data.datingdaimaNO = cursor.getString(6);
        	sub_single_data.yewufenzuNO = cursor.getString(7);
        	

        	YuyueList.add(sub_single_data);
        	// Set only once a row has been read, so an empty table returns false just like a
        	// failed query.
        	bRet = true;
        }
        cursor.close();
        
        
		} catch (Exception e) {
			e.getMessage();
		}
		
		

		return bRet;
	}


}
