/*
 * Fetches the notices the current user sent, under the operation in optString, and turns each item
 * of "result" into a singleLocalNotifyInfo through its fromJson method. The constructor sets
 * interfaceUrl and calls the base version of prepareCustomData. ParsReturnData reports the outcome
 * through dataMessage.
 */
package com.renvora.zssf.tongzhi;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sgyGetSelfSendNotify extends JngsJsonBase
{

	public static String optString = "sgy_get_own_notify";
	public String retDatasString = "";
	public ArrayList<singleLocalNotifyInfo> retRows = null;

	public sgyGetSelfSendNotify()
	{
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
		retRows = new ArrayList<singleLocalNotifyInfo>();

		// The super call runs the base implementation, not the empty override further down.
		super.prepareCustomData();
	}

	@Override
	public boolean ParsReturnData()
	{
		boolean bRet = false;
		dataMessage = new Message();
		// A missing response is still reported through dataMessage, with arg1 1 and the raw
		// received text.
		if (outJsonObject == null)
		{
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			return bRet;
		} 

		try
		{
			// 公告
			JSONArray jaArray = outJsonObject.getJSONArray("result");
			for (int i = 0; i < jaArray.length(); i++)
			{
				JSONObject js = jaArray.getJSONObject(i);
				singleLocalNotifyInfo snInfo = new singleLocalNotifyInfo();//存储每条数据的信息
				snInfo.fromJson(js);
				
				retRows.add(snInfo);
			}

			dataMessage.arg1 = 0;
			dataMessage.obj = retRows;
			return true;
		} catch (Exception e)
		{
			Log.e(LogTAG, "" + e.getMessage());
		}

		return bRet;
	}

	@Override
	public void PacketData()
	{
	}

	@Override
	public void prepareCustomData()
	{
	}
}
