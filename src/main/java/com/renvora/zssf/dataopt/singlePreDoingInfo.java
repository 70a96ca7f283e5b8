/*
 * Holds one booking record as public serializable fields and copies them into a JSONObject under
 * keys that match the field names.
 */
package com.renvora.zssf.dataopt;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//预约相关信息
public class singlePreDoingInfo implements Serializable{
	/**
	 * Serialized objects are tied to this UID; changing it makes previously written objects
	 * unreadable.
	 */
	private static final long serialVersionUID = -1L;
	
	public String id="0";// 主键ID
	public int yuyueid; // 预约主单ID
	public int hasyuyueid; // 是否签到成功（0=未签到；1=#签到#）
	public String farmid; // 预约农场ID
	public int yuyuexiangid; // 预约项ID
	public String predodate=""; // 预约日期
	public String predoremark=""; // 备注
	
	/**
	 预约信息转为JSON对象 */
	public JSONObject toJsonObject(){
		JSONObject jRet = new JSONObject();
		
		try{    
			jRet.put("id", id);
			jRet.put("yuyueid", yuyueid);
			jRet.put("hasyuyueid", hasyuyueid);
			// farmid has no default, so it is null unless set, and org.json's put with a null
			// value removes the key instead of storing it.
			jRet.put("farmid", farmid);
			jRet.put("yuyuexiangid", yuyuexiangid);
			jRet.put("predodate", predodate);
			jRet.put("predoremark", predoremark);
		}catch(JSONException e){    
		    // Errors are only printed; the partly filled object is still returned.
		    e.printStackTrace();    
		}  
		return jRet;
		}
}
