/*
 * Requests the sgy_get_chatgroup_list operation and turns its "result" array into
 * singlebaiduyuntuisonglistItem rows. The rows go back in dataMessage with arg1 0, or, on a parse
 * error, arg1 is 1 and obj holds the raw reply.
 */
package com.renvora.zssf.zixunhudong;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//获取当前用户所在的咨询群组
public class get_chatgroup_Items extends JngsJsonBase {
	public static String optString = "sgy_get_chatgroup_list";
	public ArrayList<singlebaiduyuntuisonglistItem> retRows = null;

	public get_chatgroup_Items() {
		super(optString);
		retRows = new ArrayList<singlebaiduyuntuisonglistItem>();
	}

	@Override
	public void PacketData() {

	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		// With no JSON reply it returns false before arg1 or obj are set.
		if (outJsonObject == null) {
			return bRet;
		}
		try {
			JSONArray jaArray = outJsonObject.getJSONArray("result");
			for (int i = 0; i < jaArray.length(); i++) {
				JSONObject js = jaArray.getJSONObject(i);
				singlebaiduyuntuisonglistItem snInfo = new singlebaiduyuntuisonglistItem();
				// dialogId is required, so a missing one throws and fails the whole parse, while a
				// missing name becomes "".
				snInfo.dialogId = js.getString("dialogId");
				snInfo.name = js.optString("name");
				retRows.add(snInfo);
			}
			bRet = true;
			dataMessage.arg1 = 0;
			dataMessage.obj = retRows;
		} catch (Exception e) {
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			Log.e(LogTAG, "" + e.getMessage());
		}
		return bRet;
	}
}
