/*
 * Requests the list of air-classroom categories and turns each "result" entry into a
 * singleTeachTypeInfo with id and name. It reports arg1 0 and the list, or arg1 1 and the raw
 * reply, in dataMessage for TeachTypeListActivity's handler.
 */
package com.renvora.zssf.airclassroom;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sgyGetTeachTypes extends JngsJsonBase {
	static public String optString = "sgy_get_teach_types";

	public sgyGetTeachTypes() {
		super(optString);
		interfaceUrl = Const.JSON_INTERFACE_URL_FORSGY;
		// A fresh list per object; getTeachTypes makes a new instance for each request.
		retRows = new ArrayList<singleTeachTypeInfo>();
	}
	public ArrayList<singleTeachTypeInfo> retRows;
	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		if (outJsonObject != null)// 返回值存在
		{
			try {
				JSONArray jaArray = outJsonObject.getJSONArray("result");
				JSONObject js;
				for (int i = 0; i < jaArray.length(); ++i) {
					js = jaArray.getJSONObject(i);
					singleTeachTypeInfo snInfo = new singleTeachTypeInfo();
					snInfo.id = js.optString("id");
					snInfo.name = js.optString("name");
					retRows.add(snInfo);
				}
				bRet = true;
				dataMessage.arg1 = 0;
				dataMessage.obj = retRows;
			} catch (Exception e) {
				Log.e(LogTAG, "" + e.getMessage());
				dataMessage.arg1 = 1;
				dataMessage.obj = recvString;
			}

		}
		return bRet;
	}

	/**
	 * Adds nothing to optData, so this class puts in no page number or other parameter.
	 */
	@Override
	public void PacketData() {
	}
}
