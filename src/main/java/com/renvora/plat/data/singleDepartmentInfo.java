/*
 * One department with its contacts. BaseSerializableData maps the public String fields by name,
 * but getFields returns only public fields, so the private contact list is never read or written
 * by that reflection.
 */
package com.renvora.plat.data;

import com.renvora.plat.dataopt.BaseSerializableData;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录中的一个科室（本地表keshiinfo的一行）及其联系人
 */
public class singleDepartmentInfo extends BaseSerializableData {
	private static final long serialVersionUID = 1L;
	public String id = "";
	public String name = "";
	public String tel_num = "";
	public String ordergrade = "";
	public String areaid = "";
	private List<singleContact> childrenItems = new ArrayList<singleContact>();

	public singleDepartmentInfo() {
	}

	public singleDepartmentInfo(String id, String name, List<singleContact> childrenItems) {
		this.id = id;
		this.name = name;
		// Keeps the caller's list object itself, so later changes to it show here; passing null
		// makes getChildrenItems return null.
		this.childrenItems = childrenItems;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<singleContact> getChildrenItems() {
		return childrenItems;
	}
}
