/*
 * Asks the server for records under the operation name in optString and turns the "result" array
 * into singledata objects. PacketData puts fixed paging and state values into optData.
 * ParsReturnData reads outJsonObject, appends each record to retRows and reports the outcome
 * through dataMessage.
 */
package com.renvora.zssf.tongzhi;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getSingleData4 extends JsonBase
{

	public static String optString = "sgy_get_hastaskhis";
	/**
	 * Holds the record that was parsed last. Each one is also added to retRows.
	 */
	public	singledata single_data = null;
	public	ArrayList<singledata> retRows = null;
	public String nid;

	public getSingleData4()
	{
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
		
		// Created once per instance, so parsing again on the same object appends to the earlier
		// rows.
		retRows=new ArrayList<singledata>();
	}

	public void prepareCustomData()
	{
	}

	public void PacketData()
	{
		// 打包请求参数
		try
		{
			// Page "1" and state "2" are sent on every request.
			optData.put("currentpage", "1");
			optData.put("state", "2");
		} catch (Exception e)
		{
			Log.e(LogTAG, "" + e.getMessage());
		}
	}

	@Override
	public boolean ParsReturnData()
	{
		boolean bRet = false;
		dataMessage = new Message();
		// With no response object the method returns false and leaves dataMessage blank, with arg1
		// at its default of 0.
		if (outJsonObject == null) return bRet;

		try
		{
			JSONArray jaArray = outJsonObject.getJSONArray("result");
			// getString throws when a key is missing, which ends the loop, but rows added before
			// that point stay in retRows.
			for (int j = 0; j < jaArray.length(); j++)
			{
				JSONObject js = jaArray.getJSONObject(j);

				single_data = new singledata();
				single_data.revname= js.getString("revname");
				single_data.app_receiverids= js.getString("app_receiverids");
				single_data.nsrid= js.getString("nsrid");
				single_data.app_workstep= js.getString("app_workstep");
				single_data.app_title= js.getString("app_title");
				single_data.app_date= js.getString("app_date");
				single_data.app_order_date= js.getString("app_order_date");
				single_data.app_content= js.getString("app_content");
				
				retRows.add(single_data);
			}
			// arg1 0 means success, with retRows in obj. The catch sets arg1 1 with the raw
			// recvString. Both paths return true, so callers must tell them apart by arg1.
			dataMessage.arg1 = 0;
			dataMessage.obj = retRows;
			return true;
		} catch (Exception e)
		{
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			Log.e(LogTAG, "" + e.getMessage());
		}

		return true;
	}
}
