/*
 * Requests a list of leave applications from the data interface and turns the JSON reply into
 * singleAskLeaveInfo rows. The constructor sets the operation name and endpoint, PacketData writes
 * the type field into optData, and ParsReturnData appends rows from the "result" array to retRows.
 * It reports through dataMessage: arg1 0 with obj holding retRows, or arg1 1 on failure.
 */
package com.renvora.zssf.kaoqinguanli;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;
import com.renvora.zssf.dataopt.singleAskLeaveInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取请假单列表(分页)：type 1 我的请假，2 请假审核；obj 为 ArrayList&lt;singleAskLeaveInfo&gt;
 */
public class getAskLeaveInfos extends JngsJsonBase {
	public static String optString = "sgy_get_askleaves";
	/**
	 * PacketData writes this into the request as the "type" field, so it must be set before the
	 * request is packed.
	 */
	public String type = "1";
	public ArrayList<singleAskLeaveInfo> retRows = new ArrayList<singleAskLeaveInfo>();

	public getAskLeaveInfos() {
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
		prepareCustomData();
	}

	@Override
	public void PacketData() {
		try {
			optData.put("type", type);
		} catch (Exception e) {
			Log.e(LogTAG, "" + e.getMessage());
		}
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		// With no parsed reply, arg1 is 1 and obj stays null, unlike the exception path below,
		// which puts recvString in obj.
		if (outJsonObject == null) {
			dataMessage.arg1 = 1;
			return bRet;
		}
		try {
			JSONArray jaArray = outJsonObject.getJSONArray("result");
			for (int i = 0; i < jaArray.length(); i++) {
				JSONObject js = jaArray.getJSONObject(i);
				singleAskLeaveInfo sali = new singleAskLeaveInfo();
				// optString and optInt give "" and 0 for missing keys, so a row with absent fields
				// is still added.
				sali.id = js.optString("id");
				sali.sgyid = js.optInt("sgyid");
				sali.sgyname = js.optString("sgyname");
				sali.leavetype = js.optInt("leavetype");
				sali.leavetime = js.optString("leavetime");
				sali.leavestartdate = js.optString("leavestartdate");
				sali.leaveenddate = js.optString("leaveenddate");
				sali.leavereason = js.optString("leavereason");
				sali.leavestatus = js.optInt("leavestatus");
				sali.sgy_lng = js.optString("sgy_lng");
				sali.sgy_lat = js.optString("sgy_lat");
				sali.sysdatetime = js.optString("sysdatetime");
				retRows.add(sali);
			}
			dataMessage.arg1 = 0;
			dataMessage.obj = retRows;
			bRet = true;
		} catch (Exception e) {
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			Log.e(LogTAG, "" + e.getMessage());
		}
		return bRet;
	}
}
