/*
 * Fetches the hall list page by page and maps each result entry to a singledata with name from
 * DT_MC, daima from DT_DM and the waiting count from DDRS, kept as a string. halllistActivity sets
 * currentPage before RunDataAsync; the outcome travels in dataMessage, arg1 0 with retRows or 1
 * with the raw reply.
 */
package com.renvora.zssf.yuyuepaidui;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getSingleData2 extends JngsJsonBase 
{
public singledata single_data=null;
public String nid;
public ArrayList<singledata> retRows = null; 
public static String optString ="nsr_get_swdt_list";

	public getSingleData2()
	{
		super(optString);
		this.interfaceUrl = "http://203.0.113.3:9002/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<singledata>();
		this.prepareCustomData();
	}
	
	public void PacketData() 
	{
		try{			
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
	   dataMessage = new Message();
	   if(this.outJsonObject != null)
	   {
		   try{
				JSONArray jaArray = this.outJsonObject.getJSONArray("result");
				
				for(int j=0;j<jaArray.length();j++)
				{
					JSONObject js = jaArray.getJSONObject(j);
					
					/*
					"DT_DM":"2467",
					"DT_MC":"太仓市大队",
					"DDRS":"13"
					*/
					single_data=new singledata();
					single_data.name=js.getString("DT_MC");
					single_data.daima=js.getString("DT_DM");
					single_data.dengdairenshu=js.getString("DDRS");
						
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
			   // Both paths return true once a reply object exists; the handler tells success from
			   // failure only by arg1.
			   bRet = true;
			}
	   }
	   
		return bRet;
	}
}
