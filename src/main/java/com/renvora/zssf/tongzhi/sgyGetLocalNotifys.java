/*
 * Fetches notices under the operation in optString and maps each item of the "result" array to a
 * singleLocalNotifyInfo. The constructor sets interfaceUrl and runs the base's prepareCustomData.
 * PacketData adds nothing of its own, and ParsReturnData fills retRows and dataMessage.
 */
package com.renvora.zssf.tongzhi;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sgyGetLocalNotifys extends JngsJsonBase
{

	public static String optString = "sgy_get_local_notify";
	public String retDatasString = "";
	public ArrayList<singleLocalNotifyInfo> retRows = null;

	 public String currentpage = "";

	public sgyGetLocalNotifys()
	{
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
		retRows = new ArrayList<singleLocalNotifyInfo>();

		super.prepareCustomData();
	}

	/**
	 * Empty, so the request carries only what the base class prepares.
	 */
	public void PacketData()
	{
	}

	@Override
	public boolean ParsReturnData()
	{
		boolean bRet = false;
		dataMessage = new Message();
		if (outJsonObject == null) return bRet;

		try
		{
			// 公告
			JSONArray jaArray = outJsonObject.getJSONArray("result");
			for (int i = 0; i < jaArray.length(); i++)
			{
				JSONObject js = jaArray.getJSONObject(i);

				singleLocalNotifyInfo snInfo = new singleLocalNotifyInfo();
				// optString gives "" for missing keys instead of throwing, so an incomplete item
				// still becomes a row. hasread falls back to "0".
				snInfo.id = js.optString("id");
				snInfo.name = js.optString("UserName");//发布者
				snInfo.navtitle = js.optString("navtitle");
				snInfo.postdate = js.optString("postdate");
				snInfo.hasread = js.optString("hasread", "0");
				retRows.add(snInfo);
			}

			// arg1 0 marks success and obj holds retRows, which grows across repeated parses of
			// one instance.
			dataMessage.arg1 = 0;
			dataMessage.obj = retRows;
			return true;
		} catch (Exception e)
		{
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			Log.e(LogTAG, "" + e.getMessage());
		}

		return bRet;
	}
}
