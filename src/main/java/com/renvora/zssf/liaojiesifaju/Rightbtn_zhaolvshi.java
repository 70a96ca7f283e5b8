/*
 * Builds a lawyer search request to a fixed HTTP interface and parses its "result" array into rows
 * of string maps. Callers set the static filters before constructing an instance, because the
 * constructor reads optString and puts the filters into optData through prepareCustomData.
 * PacketData adds any sendArrList entries to optData. ParsReturnData keeps, for each row, only the
 * keys in RevFieldNameArrList and hands the list over in dataMessage with arg1 0.
 */
package com.renvora.zssf.liaojiesifaju;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rightbtn_zhaolvshi extends JngsJsonBase{

	public static  String optString="";
	public static  String catalogid="";
	public static  String style="";
	public static  String name="";
	public static  String areaid="";
	public static  String unitid="";
	public static  String type="";
	public static  String isfree="";
	public static  String isPhone="";
	public static  String isPre="";
	public static  String tablename="";
	public static  String isprofessor="";
	public String softidString="";
	
	public ArrayList<HashMap<String, String>> retRows; 
	public Rightbtn_zhaolvshi() {
		// optString is taken as it stands now; later changes reach only instances built
		// afterwards.
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
		retRows  = new ArrayList<HashMap<String, String>>();
		// Filters are copied once, here, so setting a static field after construction does not
		// change this request.
		prepareCustomData();
	}
	@Override
	public boolean ParsReturnData() {
		boolean bRet =false;
		if(outJsonObject==null) return bRet;
		try
		{
			// A missing or non-array "result" throws; the handler logs it and the method returns
			// false without a dataMessage.
			JSONArray jaArray = outJsonObject.getJSONArray("result");
			for(int i=0;i<jaArray.length();i++){
				JSONObject js = jaArray.getJSONObject(i);
				HashMap<String, String> hashitem = new HashMap<String, String>();
				// A null field list skips every row but still ends in a successful return with no
				// rows.
				if(RevFieldNameArrList==null) continue;
				for(int m =0;m<RevFieldNameArrList.size();m++){
					String strKey= RevFieldNameArrList.get(m);
					
					// Absent keys are stored as "" by optString, so the maps never miss a listed
					// key.
					hashitem.put(strKey, js.optString(strKey));
				}
				retRows.add(hashitem);
			}
			dataMessage = new Message();
			dataMessage.arg1 = 0;
			dataMessage.obj = retRows;
			
			return true;
		}
		catch(Exception e){
			Log.e(LogTAG, "" + e.getMessage());
		}
		return bRet;
	}
	
	@Override
	public void PacketData() {
		try{
			// Each entry of sendArrList overwrites an optData key of the same name, including ones
			// set in prepareCustomData.
			if(sendArrList==null) return ;
			Set<String> sets=  sendArrList.keySet();
			Iterator iter = sets.iterator();
			while(iter.hasNext()){
				Object objKey = iter.next();
				Object objValue = sendArrList.get(objKey);
				optData.put((String)objKey, (String)objValue);
			}
		}
		catch(JSONException e){
			Log.e(LogTAG, "" + e.getMessage());
		}
		
	}
	
	
	
	@Override
	public void prepareCustomData() {
		try{
			optData.put("currentpage", currentPage);
			optData.put("areaid", areaid);
			optData.put("unitid", unitid);
			optData.put("type", type);
			optData.put("isfree", isfree);
			// The table is the literal "SF_Lawyer", so the static tablename field has no effect on
			// this request.
			optData.put("tablename", "SF_Lawyer");
			optData.put("name", name);
			optData.put("isprofessor", isprofessor);
		}
		catch(Exception e){
			Log.e(LogTAG, "" + e.getMessage());
		}
		
	}
}
