/*
 * Requests a paged list from the data interface and turns the JSON reply into rows of string
 * fields. The static filter fields must be set before construction. The constructor passes
 * optString to the base class, and prepareCustomData copies the filters and current page into
 * optData once; PacketData then adds any sendArrList entries on top. ParsReturnData reads the
 * "result" array, keeps only the keys named in RevFieldNameArrList for each element and hands
 * retRows to the caller through dataMessage.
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

public class GetGeneralListData_liaojie extends JngsJsonBase {

	public static String optString = "";
	public static String catalogid = "";
	public static String style = "";
	public static String areaid = "";
	public static String unitid ="";
	public static String type  ="";
	public static String isfree = "";
	public static String isPhone  = "";
	public static String isPre = "";
	public static String manyi = "";
	public static String tablename = "";
	public static String isprofessor = "";
	public static String remark = ""; 
	
	public String softidString ="";
	
	/**
	 * Rows accumulate across ParsReturnData calls, since the list is never cleared there.
	 */
	public ArrayList<HashMap<String,String>> retRows;
	
	public GetGeneralListData_liaojie()
	{
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
		retRows = new ArrayList<HashMap<String, String>>();
		prepareCustomData();
	}
	
	
	
	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;

		
		if(this.outJsonObject==null)
		{
			return bRet;
		}
		
		try
		{									
			// A missing or non-array "result" throws JSONException; it is caught below and the
			// method returns false without setting dataMessage.
			JSONArray jaArray = this.outJsonObject.getJSONArray("result");
			
		    for(int i=0;i < jaArray.length(); i++)  
		    {  
		        JSONObject js = jaArray.getJSONObject(i);
		        HashMap<String,String> hashitem = new HashMap<String,String>();
		        
		        // With no field list every element is skipped, so the result is an empty retRows
		        // and the method still returns true.
		        if(RevFieldNameArrList != null)
		        {
		        	for(int m=0; m< RevFieldNameArrList.size(); m++)
		        	{
		        		String strKey = RevFieldNameArrList.get(m);
		        		// optString yields an empty string for absent keys, so every row holds all
		        		// requested keys.
		        		hashitem.put(strKey, js.optString(strKey));
		        	}
		        	retRows.add(hashitem);
		        }
		    }	
		    
		    this.dataMessage = new Message();
			this.dataMessage.arg1 = 0;
			this.dataMessage.obj = retRows;
			
			return true;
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
						// Each key and value is cast to String; an entry with the same key as a
						// filter replaces that filter in optData.
						Object value = sendArrList.get(key);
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
			optData.put("currentpage", this.currentPage);
			optData.put("areaid", areaid);
			optData.put("unitid", unitid);
			optData.put("type", type);
			optData.put("isfree", isfree);
			optData.put("isPhone", isPhone);
			optData.put("isPre", isPre);
			optData.put("manyi", manyi);
			optData.put("tablename", tablename);
			optData.put("catalogid", catalogid);
			optData.put("isprofessor", isprofessor);
			optData.put("remark", remark);
			
		}
		catch(Exception e)
		{
			Log.e(LogTAG, "" + e.getMessage());
		}
	}	
	
	
}
