/*
 * Fetches, for the hall in the static yewulistActivity.daima and a date range, each business
 * group's average wait and average handling durations as strings. The caller must set kaishiriqi
 * and jiezhiriqi before the request is built, because PacketData copies them into ksrq and jzrq at
 * that moment. Parsed rows collect in retRows and reach the handler through dataMessage, arg1 0 on
 * success or 1 with the raw reply on a parse error.
 */
package com.renvora.zssf.yuyuepaidui;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getSingleData4 extends JngsJsonBase 
{

public String nid;
public ArrayList<singledata> retRows = null; 
public static String optString ="nsr_get_dtyw_time";

public singledata single_data=null;
public static int renshu;
public String kaishiriqi;
public String jiezhiriqi;
	public getSingleData4()
	{
		super(optString);
		this.interfaceUrl = "http://203.0.113.3:9002/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<singledata>();
		this.prepareCustomData();
	}
	
	public void PacketData() 
	{
		try{
			
			optData.put("dtdm",yewulistActivity.daima);
			optData.put("ksrq", kaishiriqi);
			optData.put("jzrq", jiezhiriqi);
			
			inJsonObject.put("appid", "A00001");
		}
		catch (Exception e) {
		   Log.e(LogTAG, "" + e.getMessage());
		}
	}


	@Override
	public boolean ParsReturnData() 
	{
	   boolean bRet = false;
	   renshu=0;
	   dataMessage = new Message();
	   if(this.outJsonObject != null)
	   {
		   try{
				JSONArray jaArray = this.outJsonObject.getJSONArray("result");
				
				for(int j=0;j<jaArray.length();j++)
				{
					JSONObject js = jaArray.getJSONObject(j);
					
					/*
					 * "YWFZ_DM":"010",
					 * "YWFZ_MC":"登记业务",
					 * "PJDDSC":"24",
					 * "PJBLSC":"16"
					 */
					single_data=new singledata();
					single_data.yewufenzuid=js.getString("YWFZ_DM");
					single_data.yewufenzuname=js.getString("YWFZ_MC");
					single_data.pingjundengdaishichang=js.getString("PJDDSC");
					// getString throws when PJDDSC or PJBLSC is missing, so one incomplete entry
					// sends the whole parse to the catch.
					single_data.pingjunbanlishichang=js.getString("PJBLSC");
					
					retRows.add(single_data);
				}
				bRet = true;
				
				dataMessage.arg1 = 0;
				dataMessage.obj = retRows;
				
		   }
		   catch (Exception e) {
			   dataMessage.arg1 = 1;
			   dataMessage.obj = recvString;
			   Log.e(LogTAG, "" + e.getMessage());
			   bRet = true;
			}
	   }
	   
		return bRet;
	}
}
