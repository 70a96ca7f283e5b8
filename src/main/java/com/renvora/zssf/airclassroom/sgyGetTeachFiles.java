/*
 * Requests one page of files in a category, sending typeID and the current page, and turns each
 * "result" entry into a singleTeachFileInfo with id, filename and loadtime. The outcome goes into
 * dataMessage: arg1 0 with the list, or arg1 1 with the raw reply text.
 */
package com.renvora.zssf.airclassroom;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sgyGetTeachFiles extends JngsJsonBase {
	static public String optString = "sgy_get_airclass";
	public String typeID = "";
	public sgyGetTeachFiles() {
		super(optString);
		interfaceUrl = Const.JSON_INTERFACE_URL_FORSGY;
		// Created once per object and only ever appended to, so each page request needs a new
		// instance to avoid carrying earlier rows.
		retRows = new ArrayList<singleTeachFileInfo>();
	}
	public ArrayList<singleTeachFileInfo> retRows;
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
					singleTeachFileInfo snInfo = new singleTeachFileInfo();
					snInfo.id = js.optString("id");
					snInfo.filename = js.optString("filename");
					snInfo.loadtime = js.optString("loadtime");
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

	@Override
	public void PacketData() {
		try {
			//获取文件列表
			optData.put("id", typeID);
			optData.put("currentpage", currentPage);
		} catch (Exception e) {
			Log.e(LogTAG, "" + e.getMessage());
		}
	}
}
