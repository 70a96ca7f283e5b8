/*
 * Fetches inspection records for a ctype. PacketData sends ctype. ParsReturnData turns each
 * "result" element into a fire_single_inspect_Data through fromJson and collects them in retRows.
 * arg1 is 0 with the list on success, or 1 with the raw reply on error.
 */
package com.renvora.zssf.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查记录
 */
public class fire_get_inspect_list extends JsonBase {

	static public String optString="get_inspect_list";
	public String retDatasString = "";
	public ArrayList<fire_single_inspect_Data> retRows;//返回数据集
	public String ctype="";

	public fire_get_inspect_list() {
		super(optString);
		interfaceUrl =  "json数据接口地址";
		// Created once per instance, so parsing twice on the same object appends to earlier rows.
		retRows = new ArrayList<fire_single_inspect_Data>();
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		// A null response returns false; dataMessage keeps arg1 0 and obj null.
		if (outJsonObject != null)
		{
			try{
				JSONArray jaArray = outJsonObject.getJSONArray("result");
				for(int i=0;i<jaArray.length();i++){
					JSONObject js = jaArray.getJSONObject(i);
					fire_single_inspect_Data snInfo =  new fire_single_inspect_Data();
					snInfo.fromJson(js);
					retRows.add(snInfo);
				}
				bRet=true;
				dataMessage.arg1=0;
				dataMessage.obj=retRows;
			}
			catch(Exception ex)
			{
			 	// Rows parsed before the failing element stay in retRows.
			 	dataMessage.arg1=1;//返回1为报错
			 	dataMessage.obj=recvString;
			 	Log.e(LogTAG, "" + ex.getMessage());
			}
		}
		return bRet;
	}

	@Override
	public void PacketData() {
		try {
			optData.put("ctype", ctype);
		} catch (Exception ex) {
			Log.e(LogTAG, "" + ex.getMessage());
		}
		
	}

	@Override
	public void prepareCustomData() {
		
	}

	
}
