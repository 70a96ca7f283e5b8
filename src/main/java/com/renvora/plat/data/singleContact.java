/*
 * One address-book contact; BaseSerializableData.fromJson fills its public String fields from
 * same-named JSON keys, and each defaults to "".
 */
package com.renvora.plat.data;

import com.renvora.plat.dataopt.BaseSerializableData;

/**
 * 通讯录中的一个联系人（本地表userinfo的一行）
 */
public class singleContact extends BaseSerializableData {
	private static final long serialVersionUID = 1L;
	public String id = "";
	public String name = "";
	public String phone = "";
	public String shortphone = "";
	public String department_id = "";

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
