/*
 * Fetches question rows under the operation "sgy_get_xwlogs", filtered by shaixuan. ParsReturnData
 * builds singleQuestionData rows from "result". On success, arg1 is 0 and retRows is the obj. With
 * no reply object, arg1 is 1 with the empty list. A parse failure also gives arg1 1 with an empty
 * list, so a failed reply never carries a partial page. prepareCustomData is overridden with an
 * empty body.
 */
package com.renvora.zssf.zaixianzixun;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getsinglezixunData extends JngsJsonBase {
	public static String optString = "sgy_get_xwlogs";
	public ArrayList<singleQuestionData> retRows = new ArrayList<singleQuestionData>();
	public String shaixuan;
	public getsinglezixunData()
	{
		super(optString);
	}
	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		if(this.outJsonObject== null)
		{
			dataMessage.arg1 = 1;
			dataMessage.obj = retRows;
		}
		else
		{
			try{
			JSONArray jaArray= this.outJsonObject.optJSONArray("result");
			for(int i=0; i < jaArray.length(); i++ )
			{
				JSONObject subjs = jaArray.getJSONObject(i);
				singleQuestionData scjg = new singleQuestionData();
				scjg.fromJson(subjs);
				retRows.add(scjg);
			}
			dataMessage.arg1 = 0;
			dataMessage.obj = retRows;
			bRet = true;
			}
			catch(Exception e)
			{
				Log.e(LogTAG, "sgy_get_xwlogs parse error", e);
				// Clearing drops the rows parsed before the failing element. For example, if the
				// third of five fails, the two already added are discarded.
				retRows.clear();
				dataMessage.arg1 = 1;
				dataMessage.obj = retRows;
			}
		}

		return bRet;
	}
	@Override
	public void PacketData() {
		try{
			// Sent as "shaixuan". A null value leaves the key out.
			optData.put("shaixuan", shaixuan);
		}
		catch(JSONException ex)
		{
			///序列化出错
			Log.e(LogTAG, "" + ex.getMessage());
		}

	}
	@Override
	public void prepareCustomData() {

	}

}
