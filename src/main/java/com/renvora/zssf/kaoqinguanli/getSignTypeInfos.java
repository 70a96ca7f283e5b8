/*
 * Fetches today's attendance types and the user's sign records for today in one request.
 * ParsReturnData reads two arrays from the "result" object and fills each element through
 * fromJson. It puts the two lists in the message Bundle under "signtype" and "signinfo", and on
 * success sets arg1 to 0 and leaves obj unset.
 */
package com.renvora.zssf.kaoqinguanli;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;
import com.renvora.zssf.dataopt.singleSignInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取今天的考勤类型和本人今天已签的记录：
 * 返回的Bundle中 "signtype" 为考勤类型，"signinfo" 为已签记录
 */
public class getSignTypeInfos extends JngsJsonBase {
	public static String optString = "sgy_get_signtypes";

	public getSignTypeInfos() {
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
		prepareCustomData();
	}

	/**
	 * No fields are added to optData for this request.
	 */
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
			JSONObject result = outJsonObject.getJSONObject("result");
			ArrayList<singleSignTypeInfo> signtypes = new ArrayList<singleSignTypeInfo>();
			// Both arrays are required: if either key is missing, getJSONArray throws and the
			// whole reply is treated as a failure with arg1 1.
			JSONArray jaTypes = result.getJSONArray("signtype");
			for (int i = 0; i < jaTypes.length(); i++) {
				singleSignTypeInfo ssti = new singleSignTypeInfo();
				ssti.fromJson(jaTypes.getJSONObject(i));
				signtypes.add(ssti);
			}
			ArrayList<singleSignInfo> signinfos = new ArrayList<singleSignInfo>();
			JSONArray jaInfos = result.getJSONArray("signinfo");
			for (int i = 0; i < jaInfos.length(); i++) {
				singleSignInfo ssi = new singleSignInfo();
				ssi.fromJson(jaInfos.getJSONObject(i));
				signinfos.add(ssi);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("signtype", signtypes);
			bundle.putSerializable("signinfo", signinfos);
			dataMessage.setData(bundle);
			dataMessage.arg1 = 0;
			bRet = true;
		} catch (Exception e) {
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			Log.e(LogTAG, "" + e.getMessage());
		}
		return bRet;
	}
}
