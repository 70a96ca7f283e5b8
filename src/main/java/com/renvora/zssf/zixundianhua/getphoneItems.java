/*
 * Requests the advisory phone list from the data interface and parses each result entry into a
 * singlephoneItem. The items are collected in retRows and handed back through dataMessage with
 * arg1 0.
 */
package com.renvora.zssf.zixundianhua;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getphoneItems extends JsonBase {
	public static String optString = "nsr_get_asking_phone";
	/**
	 * Static, so every instance sends whatever value was last assigned; when it is null,
	 * org.json's put removes the key and no state is sent.
	 */
	public static String 	state;
	public static String 	weidu;
	public ArrayList<singlephoneItem> retRows = null; //这个数据就是外部要的数据！！！

	public getphoneItems() {
		super(optString);
		interfaceUrl = "http://203.0.113.20:9001/Interface/nsrdatainterface.ashx";
		retRows = new ArrayList<singlephoneItem>();
	}


	@Override
	public void PacketData() {
		//数据组装
		try {
			optData.put("state", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;

		dataMessage = new Message();
		singlephoneItem snInfo = null;

		if (outJsonObject == null) {
			return bRet;
		}

		try {
			{
				//数据解析 json include "result" item.
				JSONArray jaArray = outJsonObject.getJSONArray("result");
				for (int i = 0; i < jaArray.length(); i++) {
					JSONObject js = jaArray.getJSONObject(i);
					snInfo = new singlephoneItem();
					snInfo.name = js.getString("name");
					snInfo.phone= js.getString("phone");
					retRows.add(snInfo);
				}
				bRet = true;
				dataMessage.arg1 = 0;
				dataMessage.obj = retRows;
			}
		} catch (Exception e) {
			Log.e(LogTAG, "" + e.getMessage());
		}

		return bRet;
	}


	@Override
	public void prepareCustomData() {

	}


}
