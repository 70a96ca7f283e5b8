/*
 * Fetches a list of business entries, each with an id and a yewuname, and appends them to retRows
 * as singleYewu objects. The operation name is empty, and this class sets no interface URL of its
 * own.
 */
package com.renvora.zssf.yuyuepaidui;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sgyGetYewu extends JngsJsonBase{

	public static String optString = "";	
	public ArrayList<singleYewu> retRows = null;
	
	/**
	 * 构造函数
	 */
	public sgyGetYewu() {
		super(optString);
	
		retRows = new ArrayList<singleYewu>();  
	}

	@Override
	public boolean ParsReturnData() {
		dataMessage = new Message();
		if (this.outJsonObject != null) {
			try {

					JSONArray jaArray = outJsonObject.getJSONArray("result");
					// Rows are appended without clearing. A key missing partway through keeps the
					// earlier rows and returns false.
					for (int i = 0; i < jaArray.length(); i++) {

						JSONObject js = jaArray.getJSONObject(i);

						singleYewu snInfo = new singleYewu();
						snInfo.id = js.getString("id");
						snInfo.yewuname = js.getString("yewuname");
						retRows.add(snInfo);  
					}

				return true;
			} catch (Exception ex) {
				Log.e(LogTAG, "" + ex.getMessage());
			}
			return false;
		}

		return false;
	}

	@Override
	public void PacketData() {
		try {
            // Sends only a fixed page "1".
            optData.put("currentpage", "1");
		} catch (Exception ex) {
			Log.e(LogTAG, "" + ex.getMessage());
		}
	}
}
