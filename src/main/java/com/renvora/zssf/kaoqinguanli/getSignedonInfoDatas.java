/*
 * Fetches the user's attendance records and parses the "result" array into singleSignInfo rows
 * with fromJson. On success ParsReturnData sets arg1 0 and obj to retRows. On failure arg1 is 1,
 * and obj is null when there is no parsed reply or recvString when parsing throws.
 */
package com.renvora.zssf.kaoqinguanli;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;
import com.renvora.zssf.dataopt.singleSignInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 取本人的考勤记录(分页)，obj 为 ArrayList&lt;singleSignInfo&gt;
 */
public class getSignedonInfoDatas extends JngsJsonBase {
	public static String optString = "sgy_get_signedinfos";
	/**
	 * Parsed rows are appended, and ParsReturnData does not clear the list first.
	 */
	public ArrayList<singleSignInfo> retRows = new ArrayList<singleSignInfo>();

	public getSignedonInfoDatas() {
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
		prepareCustomData();
	}

	@Override
	public void PacketData() {
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		if (outJsonObject == null) {
			dataMessage.arg1 = 1;
			return bRet;
		}
		try {
			JSONArray jaArray = outJsonObject.getJSONArray("result");
			for (int i = 0; i < jaArray.length(); i++) {
				singleSignInfo ssi = new singleSignInfo();
				ssi.fromJson(jaArray.getJSONObject(i));
				retRows.add(ssi);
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
