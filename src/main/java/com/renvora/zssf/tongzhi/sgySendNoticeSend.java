/*
 * Posts a notice under the operation in optString. PacketData sends navtitle, navcontent and
 * navids, and ParsReturnData counts the post as done when result.id is positive, keeping that id
 * in nRet. The constructor writes the address into the base class's interfaceUrl and runs the
 * base's prepareCustomData. transReceivers converts a NotifyReceivers into key-only "groups" and
 * "companys" arrays.
 */
package com.renvora.zssf.tongzhi;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sgySendNoticeSend extends JngsJsonBase
{

	public static String optString = "post_notify";
	public NotifyReceivers notifyReceivers; // 公告接收者
	public String navtitle = ""; // 公告标题
	public String navcontent = ""; // 公告内容
	public String navids = "";
	/**
	 * This field has the same name as the base field and hides it. The constructor assigns
	 * super.interfaceUrl, so this field stays null.
	 */
	public String interfaceUrl;

	/**
	 * Holds the id from the last parse. It stays at its earlier value when there is no response or
	 * when reading the id fails.
	 */
	public int nRet = 0;

	public sgySendNoticeSend()
	{
		super(optString);
 		super.interfaceUrl= "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
 		// Calls the base version directly, because this class's own prepareCustomData override is
 		// empty.
 		super.prepareCustomData();
	} 

	

	@Override
	public boolean ParsReturnData()
	{ // 解析服务器传来的json数据
		dataMessage = new Message();
		boolean bRet = false;
		if (outJsonObject == null) return bRet;

		try
		{
			// getInt throws when "id" is missing or not numeric. {"result":{"id":7}} sets nRet to
			// 7 and returns true, while an id of 0 or less returns false.
			nRet = outJsonObject.getJSONObject("result").getInt("id");
			if(nRet>0){
				bRet=true;
			}

		} catch (Exception e)
		{
			Log.e(LogTAG, "" + e.getMessage());
		}

		return bRet; 
	}

	public void PacketData()
	{ // 打包发送给服务器的json数据
		try
		{
			optData.put("navtitle", navtitle); // 标题
			optData.put("navcontent", navcontent); // 内容
		    // navids is sent as a single string, and the caller decides its format.
		    optData.put("navids", navids);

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

			// Only the keys of SelectedGroups and SelectedCompanys are copied. For example,
			// {"c3":"Name"} becomes companys ["c3"].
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

	@Override
	public void prepareCustomData()
	{
	}
}
