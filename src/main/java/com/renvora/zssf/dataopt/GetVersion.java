/*
 * Asks the server for the client version of an area. It sends areaid, then reads softversion and
 * url from the first result element into clientversion and updateurl.
 */
package com.renvora.zssf.dataopt;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVersion extends JsonBase {
	
	static public String optString="sgy_get_client_version";
	public String clientversion = "";
	public String updateurl = "";
	/**
	 * Must be set before PacketData runs; it is sent as the only request field.
	 */
	public String areaid="";

	public GetVersion() {
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
	}

	@Override
	 public boolean ParsReturnData() {
		boolean bRet = false;
		if (outJsonObject != null)
		{
			try{
				
				JSONArray jaArray = outJsonObject.getJSONArray("result");
				
				
				// Only the first element is read; an empty array throws, which is logged, and the
				// result is false with both fields unchanged.
				JSONObject js = jaArray.getJSONObject(0);
				
				clientversion = js.optString("softversion");
				updateurl = js.optString("url");
				
				bRet = true;
				}
			catch(Exception ex)
			{
			 	Log.e(LogTAG, "" + ex.getMessage());
			}
		}
		return bRet;
	}

	@Override
	public void PacketData() {
		try {
			optData.put("areaid", areaid);
			
		} catch (JSONException e) {
			Log.e(LogTAG, "" + e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
	}

}
