/*
 * Sends a new notice under the operation in optString. PacketData puts the title and content into
 * optData, along with a "target" object that transReceivers builds from notifyReceivers.
 * ParsReturnData treats the notice as sent when the first string of the "result" array contains
 * "ok:".
 */
package com.renvora.zssf.tongzhi;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;
import com.renvora.plat.dataopt.NotifyReceivers;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sgySendNotice extends JsonBase
{

	public static String optString = "sgy_send_notice";
	/**
	 * Must be set before PacketData, because transReceivers reads its maps directly.
	 */
	public NotifyReceivers notifyReceivers; // 公告接收者
	public String notifyTitle = ""; // 公告标题
	public String notifyContent = ""; // 公告内容

	public sgySendNotice()
	{
		super(optString);
	} 

	

	@Override
	public boolean ParsReturnData()
	{ // 解析服务器传来的json数据

		boolean bRet = false;
		if (outJsonObject == null) return bRet;

		try
		{
			JSONArray jaArray = outJsonObject.getJSONArray("result");

			// The check matches "ok:" anywhere in the text, so "ok:12" succeeds and "error" fails.
			// An empty array throws and leaves the result false.
			if (jaArray.getString(0).indexOf("ok:") >= 0) bRet = true;

		} catch (Exception e)
		{
			Log.e(LogTAG, "" + e.getMessage());
		}

		return bRet; 
	}

	@Override
	public void prepareCustomData()
	{
	}

	public void PacketData()
	{ // 打包发送给服务器的json数据
		try
		{
			optData.put("title", notifyTitle); // 标题
			optData.put("content", notifyContent); // 内容

			//通知的接收对象
			JSONObject jsonTarget = transReceivers(notifyReceivers);
			optData.put("target", jsonTarget);

		} catch (Exception e)
		{
			Log.e(LogTAG, "" + e.getMessage());
		}
	}

	public JSONObject transReceivers(NotifyReceivers nrc)
	{
		JSONObject jsonret = new JSONObject();
		JSONArray jsonGroupsArray = new JSONArray();
		JSONArray jsonCompanyArray = new JSONArray();

		try
		{

			// Only map keys are sent and the values are dropped. For example, SelectedGroups
			// {"g1":"Group one"} becomes groups ["g1"]. The order follows the map's iteration
			// order.
			for (Map.Entry<String,String> entry : nrc.SelectedGroups.entrySet())
			{
			  Object val = entry.getKey();
			  jsonGroupsArray.put(val);
			}

			jsonret.put("groups", jsonGroupsArray);

			for (Map.Entry<String,String> entry : nrc.SelectedCompanys.entrySet())
			{
			  Object val = entry.getKey();
			 jsonCompanyArray.put(val);
			}
			jsonret.put("companys", jsonCompanyArray);
		} catch (JSONException e)
		{
			Log.e(LogTAG, "" + e.getMessage());
		}

		return jsonret;
	}
}
