/*
 * Holds one leave request as public serializable fields and copies them into an org.json
 * JSONObject whose keys match the field names.
 */
package com.renvora.zssf.dataopt;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//请假单独信息
public class singleAskLeaveInfo implements Serializable{
	private static final long serialVersionUID = 2990758642481671675L;
	public String id="0";// 请假单ID
	public int sgyid; // 售农员名ID
	public String sgyname=""; // 请假人
	public int leavetype; // 请假类型：1,事假 ;2,病假 ;3,休假
	public String leavetime=""; // 请假时长
	public String leavestartdate=""; // 请假开始日期
	public String leaveenddate=""; // 请假结束日期
	public String leavereason=""; // 请假原因
	public int leavestatus=0; // 请假状态：0,未处理 1,批准 ;2,不批准
	public String sgy_lng="0.00"; // 所在位置经度
	public String sgy_lat="0.00"; // 所在位置纬度
	public String sysdatetime=""; // 系统时间
	
	/**
	 请假单转为JSON对象 */
	public JSONObject toJsonObject(){
		JSONObject jRet = new JSONObject();
		
		try{    
			// Eleven fields are written here; sgyname is not among the keys put into the object.
			jRet.put("id", id);
			jRet.put("sgyid",sgyid);
			jRet.put("leavetype", leavetype);
			jRet.put("leavetime", leavetime);
			jRet.put("leavereason", leavereason);
			jRet.put("leavestartdate", leavestartdate);
			jRet.put("leaveenddate", leaveenddate);
			jRet.put("leavestatus", leavestatus);
			jRet.put("sgy_lng", sgy_lng);
			jRet.put("sgy_lat", sgy_lat);
			jRet.put("sysdatetime", sysdatetime);
		}catch(JSONException e){    
		    // A JSONException is only printed, so the caller still receives the object with
		    // whatever keys were added before the failure.
		    e.printStackTrace();    
		}  
		return jRet;
		}
}
