/*
 * Fetches the business groups of one hall, chosen by the static yewulistActivity.daima, which must
 * be set before PacketData runs. Each result entry becomes a singledata with group id, group name
 * and waiting count, and the counts are summed into the static renshu, shared by all instances.
 * The Message carries arg1 0 with retRows, or 1 with the raw reply.
 */
package com.renvora.zssf.yuyuepaidui;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getSingleData3 extends JngsJsonBase 
{

public String nid;
public ArrayList<singledata> retRows = null; 
public static String optString ="nsr_get_dtyw_list";

public singledata single_data=null;
public static int renshu;
	public getSingleData3()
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
					 * "DDRS":"47"
					 */
					single_data=new singledata();
					single_data.yewufenzuid=js.getString("YWFZ_DM");
					single_data.yewufenzuname=js.getString("YWFZ_MC");
					single_data.dengdairenshu=js.getString("DDRS");
					// Sums waits as integers: DDRS values "47" and "13" give renshu 60; a
					// non-numeric value throws into the catch, leaving the rows added so far in
					// retRows.
					renshu=renshu+Integer.parseInt(single_data.dengdairenshu);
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
