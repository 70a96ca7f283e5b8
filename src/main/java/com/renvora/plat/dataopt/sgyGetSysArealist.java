/*
 * Requests the area list with no extra fields, turns each object in result into a
 * single_area_data, and hands the list to dataHandler with arg1 0.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import com.renvora.zssf.yuyuepaidui.single_area_data;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 系统的区县（组织机构）列表：result[]为OrganizationId, OrganizationName等
 */
public class sgyGetSysArealist extends JsonBase {
	public static String optString = "sgy_get_sys_arealist";
	/**
	 * Never cleared, so running one instance twice appends the rows a second time.
	 */
	public ArrayList<single_area_data> retRows = new ArrayList<single_area_data>();

	public sgyGetSysArealist() {
		super(optString);
	}

	@Override
	public void prepareCustomData() {
	}

	@Override
	public void PacketData() {
	}

	@Override
	public boolean ParsReturnData() {
		if (outJsonObject == null) {
			return false;
		}
		try {
			// A missing or non-array result falls to the catch, which sends arg1 1 and the raw
			// reply text.
			JSONArray jaArray = outJsonObject.getJSONArray("result");
			for (int i = 0; i < jaArray.length(); i++) {
				single_area_data sad = new single_area_data();
				sad.fromJson(jaArray.getJSONObject(i));
				retRows.add(sad);
			}
			dataMessage.arg1 = 0;
			dataMessage.obj = retRows;
			return true;
		} catch (Exception e) {
			Log.e(LogTAG, "" + e.getMessage());
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			return false;
		}
	}
}
