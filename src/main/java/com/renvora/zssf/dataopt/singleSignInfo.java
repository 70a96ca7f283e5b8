/*
 * Carries one sign-in or sign-out record and overrides the inherited toJsonObject to send only the
 * member id, coordinates, client time and sign type.
 */
package com.renvora.zssf.dataopt;

import com.renvora.plat.dataopt.BaseSerializableData;

import org.json.JSONException;
import org.json.JSONObject;

//签到签退
public class singleSignInfo extends BaseSerializableData {
	
	private static final long serialVersionUID = 6427175112091236403L;
	
	public String sgy_id; // 售农员ID
	public String sgy_status; // 手机IMEI号
	public String sgy_lng; // 经度
	public String sgy_lat; // 纬度
	public String sgy_clienttime; // 客户机器时间
	public String signedtype; // 签到类型：1、签到；2、签退
	public String signedid; // 考勤类型ID
	public String sysdatetime; // 服务器记录时间
	public String statusNameAll; // 考勤状态
	public String name; // 考勤类型名称
	
	
	@Override
	public JSONObject toJsonObject(){
	JSONObject jRet = new JSONObject();
	
	try{    
		// Five of the ten fields are written, so server-side values such as sysdatetime and
		// statusNameAll stay out; a null field drops its key, because org.json's put removes a key
		// when given null.
		jRet.put("sgy_id", sgy_id);
		jRet.put("sgy_lng", sgy_lng);
		jRet.put("sgy_lat", sgy_lat);
		jRet.put("sgy_clienttime", sgy_clienttime);
		jRet.put("signedtype", signedtype);
	}catch(JSONException e){    
	    // A JSONException is only printed, and the keys added so far are still returned.
	    e.printStackTrace();    
	}  
	return jRet; 
	}
}
