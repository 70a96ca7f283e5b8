/*
 * Deletes one notice on the server: the id in real_id is sent as "nid" to interfaceJsonUrl. The
 * call succeeds when the reply's result.id is non-zero.
 */
package com.renvora.zssf.tongzhi;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

public class sgyDeleteList extends JsonBase
{

	public static String optString = "delete_notify";
	public ArrayList<singleLocalNotifyInfo> retRows = null;
	public String real_id = "";
	public String unit_select_type="2";
	 public String currentpage = "1";
	public String interfaceJsonUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
	public sgyDeleteList()
	{
		super(optString);
		retRows = new ArrayList<singleLocalNotifyInfo>();
		
		
	}

	public void prepareCustomData()
	{
	}

	public void PacketData()
	{
		// 打包删除请求
		try
		{
			// real_id starts as "" and must be set before RunJsonData, because PacketData copies
			// it as it stands.
			optData.put("nid", real_id);
			
		} catch (Exception e)
		{
			Log.e(LogTAG, "" + e.getMessage());
		}
	}

	@Override
	public boolean ParsReturnData()
	{
		boolean bRet = false;
		
		if (outJsonObject != null)
		{
			try
			{

				// optInt gives 0 when "id" is missing or not numeric. {"result":{"id":5}} returns
				// true, while {"result":{}} returns false. A missing "result" throws and also
				// returns false.
				int retnum = outJsonObject.getJSONObject("result").optInt("id");
				if(retnum!=0)
					bRet=true;
					else 
					bRet=false;
			} catch (Exception e)
			{
				Log.e(LogTAG, "" + e.getMessage());
			}
		}
		
		return bRet;
	}

	public boolean RunJsonData()
	{
		// Runs against this class's own interfaceJsonUrl field rather than an inherited address.
		return RunData(interfaceJsonUrl);
	}
}
