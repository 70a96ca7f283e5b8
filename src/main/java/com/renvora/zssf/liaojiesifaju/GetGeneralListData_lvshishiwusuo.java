/*
 * Requests a list from the same data interface as the other list loader, but turns each "result"
 * element into a singlewendangdate through its fromJson method. The constructor copies the static
 * filters into optData once, and PacketData adds any sendArrList entries. ParsReturnData returns
 * the accumulated wendanglist through dataMessage.obj.
 */
package com.renvora.zssf.liaojiesifaju;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGeneralListData_lvshishiwusuo extends JngsJsonBase {

	public static String optString = "";
	public static String catalogid = "";
	public static String style = "";
	public static String areaid = "";
	public static String unitid ="";
	public static String type = "";
	public static String isfree = "";
	public static String tablename = "";
	public static String isprofessor = "";

	public String softidString ="";
	
	public ArrayList<HashMap<String,String>> retRows;   //返回的数据源
	private ArrayList<singlewendangdate> wendanglist; //默认返回文档的数据源
	
	public GetGeneralListData_lvshishiwusuo()
	{
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
		retRows = new ArrayList<HashMap<String, String>>();
		wendanglist = new ArrayList<singlewendangdate>();
		prepareCustomData();
	}
	
	
	
	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		// The message is created before the null check, so a caller finds a Message with no obj
		// even when there is no reply.
		dataMessage = new Message();
		
		if(this.outJsonObject==null)
		{
			return bRet;
		}
		
		try
		{									
			JSONArray jaArray = this.outJsonObject.getJSONArray("result");
			
			// An empty array still reaches bRet = true, giving an empty list.
			if(jaArray.length() > 0)
			{
				for(int i=0;i < jaArray.length(); i++) 
			    {  
			        JSONObject js = jaArray.getJSONObject(i);
			        singlewendangdate wendangdate = new singlewendangdate();
			        wendangdate.fromJson(js);
			        // wendanglist is never cleared, so repeated parses append to earlier results.
			        wendanglist.add(wendangdate);
			        
			    }
			}	
									
			bRet=true;
			
			dataMessage.obj = wendanglist;
		}
		catch(Exception e)
		{
			Log.e(LogTAG, "" + e.getMessage());
		}
		
		return bRet;
	}

	@Override
	public void PacketData() {
		try
		{
			if(sendArrList != null)
			{
				Set<String> myset = sendArrList.keySet();
				if(myset != null)
				{
					for (Object key : myset) 
					{
						Object value = sendArrList.get(key);
						// Keys and values must be Strings; matching keys overwrite the filters put
						// in prepareCustomData.
						optData.put((String)key, (String)value);
					}
					
				}
			}
		}
		catch(JSONException e)
		{
			Log.e(LogTAG, "" + e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
		try
		{
			// currentPage is read when the constructor runs this, so the request carries the page
			// current then unless prepareCustomData runs again.
			optData.put("currentpage", this.currentPage);
			optData.put("areaid", areaid);
			optData.put("unitid", unitid);
			optData.put("type", type);
			optData.put("isfree", isfree);
			optData.put("tablename", tablename);
			optData.put("catalogid", catalogid);
			optData.put("isprofessor", isprofessor);
			
		}
		catch(Exception e)
		{
			Log.e(LogTAG, "" + e.getMessage());
		}
	}	
	
	
}
