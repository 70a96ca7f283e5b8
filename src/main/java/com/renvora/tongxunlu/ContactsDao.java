/*
 * Reads and rewrites the local address book kept in the SQLite tables keshiinfo and userinfo.
 * readDB and writeDB return BaseDao's read and write handles, calling getDataBase first when a
 * handle is null or closed. Contact queries share queryContacts, which maps columns by position.
 * replaceAll swaps the whole book inside one transaction.
 */
package com.renvora.tongxunlu;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.util.CwdtApplication;
import com.renvora.zssf.data.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地通讯录：科室表keshiinfo，联系人表userinfo(department_id为所属科室)
 */
public class ContactsDao extends BaseDao {

	private SQLiteDatabase readDB() {
		if (gRSqliteDB == null || !gRSqliteDB.isOpen()) {
			getDataBase(CwdtApplication.getAppContext());
		}
		return gRSqliteDB;
	}

	private SQLiteDatabase writeDB() {
		if (gWSqliteDB == null || !gWSqliteDB.isOpen()) {
			getDataBase(CwdtApplication.getAppContext());
		}
		return gWSqliteDB;
	}

	/**
	 * 所有科室（不含联系人），areaid为所属区县
	 */
	public ArrayList<singleDepartmentInfo> getDepartmentInfos() {
		ArrayList<singleDepartmentInfo> list = new ArrayList<singleDepartmentInfo>();
		// Sorted by ordergrade, then id. Each department's contact list starts empty and is not
		// filled here.
		Cursor cursor = readDB().rawQuery("select id, name, tel_num, ordergrade, areaid from keshiinfo order by ordergrade, id", null);
		try {
			while (cursor.moveToNext()) {
				singleDepartmentInfo info = new singleDepartmentInfo(cursor.getString(0), cursor.getString(1),
						new ArrayList<singleContact>());
				info.tel_num = cursor.getString(2);
				info.ordergrade = cursor.getString(3);
				info.areaid = cursor.getString(4);
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 一个科室的联系人
	 */
	public ArrayList<singleContact> getContactInfos(String departmentId) {
		// A null id is bound as an empty string, because a null bind argument is rejected. It then
		// matches only rows whose department_id is empty.
		return queryContacts("select id, name, phone, shortphone, department_id from userinfo where department_id = ? order by id",
				new String[] { departmentId == null ? "" : departmentId });
	}

	/**
	 * 姓名或电话中含有关键字的联系人
	 */
	public ArrayList<singleContact> findContacts(String keyword) {
		// Example: " 138 " becomes "%138%", which matches a row if any of the three columns
		// contains 138. A % or _ typed in the keyword acts as a wildcard.
		String like = "%" + (keyword == null ? "" : keyword.trim()) + "%";
		return queryContacts("select id, name, phone, shortphone, department_id from userinfo where name like ? or phone like ? or shortphone like ? order by id",
				new String[] { like, like, like });
	}

	/**
	 * 搜索框的提示项：所有联系人的姓名
	 */
	public ArrayList<String> prepareContactsArray() {
		ArrayList<String> names = new ArrayList<String>();
		for (singleContact contact : queryContacts("select id, name, phone, shortphone, department_id from userinfo order by id", null)) {
			// Drops null names and duplicates and keeps the first-seen order by id, so two
			// contacts with the same name give one suggestion.
			if (contact.name != null && !names.contains(contact.name)) {
				names.add(contact.name);
			}
		}
		return names;
	}

	/**
	 * 以服务器的科室和联系人替换本地通讯录
	 */
	public void replaceAll(List<singleDepartmentInfo> departments, List<singleContact> contacts) {
		SQLiteDatabase db = writeDB();
		// Both deletes and all inserts commit together. An exception before
		// setTransactionSuccessful rolls everything back and the old book remains.
		db.beginTransaction();
		try {
			db.delete("keshiinfo", null, null);
			db.delete("userinfo", null, null);
			for (singleDepartmentInfo dep : departments) {
				ContentValues values = new ContentValues();
				values.put("id", dep.id);
				values.put("name", dep.name);
				values.put("tel_num", dep.tel_num);
				values.put("ordergrade", dep.ordergrade);
				values.put("areaid", dep.areaid);
				// insert returns -1 instead of throwing when a row is rejected, so such a row is
				// skipped without undoing the transaction.
				db.insert("keshiinfo", null, values);
			}
			for (singleContact contact : contacts) {
				ContentValues values = new ContentValues();
				values.put("id", contact.id);
				values.put("name", contact.name);
				values.put("phone", contact.phone);
				values.put("shortphone", contact.shortphone);
				values.put("department_id", contact.department_id);
				db.insert("userinfo", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Every query passed here must select id, name, phone, shortphone and department_id in that
	 * order. args may be null when the SQL has no placeholders.
	 */
	private ArrayList<singleContact> queryContacts(String sql, String[] args) {
		ArrayList<singleContact> list = new ArrayList<singleContact>();
		Cursor cursor = readDB().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				singleContact contact = new singleContact();
				contact.id = cursor.getString(0);
				contact.name = cursor.getString(1);
				contact.phone = cursor.getString(2);
				contact.shortphone = cursor.getString(3);
				contact.department_id = cursor.getString(4);
				list.add(contact);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
