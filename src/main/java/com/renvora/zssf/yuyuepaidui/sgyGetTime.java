/*
 * Fetches time-slot data for one date under "nsr_get_yycount". PacketData sends page "1" and
 * riqiString, and ParsReturnData appends each element of the reply's "result" array to retRows as
 * a singleTimeQuantum.
 */
package com.renvora.zssf.yuyuepaidui;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sgyGetTime extends JngsJsonBase{

	public static String optString = "nsr_get_yycount";
	
	public String riqiString = "";

	public ArrayList<singleTimeQuantum> retRows = null;
		
	/**
	 * 构造函数
	 */
	public sgyGetTime() {
		super(optString);
		interfaceUrl = Const.JSON_INTERFACE_URL_FORSGY;
		
		retRows = new ArrayList<singleTimeQuantum>();  
	}


	@Override
	public boolean ParsReturnData() {
		dataMessage = new Message();
		if (this.outJsonObject != null) {
			try {

					JSONArray jaArray = outJsonObject.getJSONArray("result");
					// retRows is never cleared, so a second parse appends. If the third of three
					// elements lacks "sums", two rows remain added and the method returns false.
					for (int i = 0; i < jaArray.length(); i++) {

						JSONObject js = jaArray.getJSONObject(i);

						singleTimeQuantum snInfo = new singleTimeQuantum();
						snInfo.id = js.getString("id");
						snInfo.datetime = js.getString("datetime");
						snInfo.sums = js.getString("sums");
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
            // Always requests the first page only.
            optData.put("currentpage", "1");
            optData.put("date", riqiString);
		} catch (Exception ex) {
			Log.e(LogTAG, "" + ex.getMessage());
		}
	}
	public boolean RunJsonData() {
		return RunData(interfaceUrl);
	}
}
