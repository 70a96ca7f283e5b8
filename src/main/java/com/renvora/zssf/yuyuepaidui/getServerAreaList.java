/*
 * Requests the list of service areas from the JSON interface and turns each entry of the reply's
 * result array into a single_area_data. PacketData adds the app id to the request; ParsReturnData
 * fills retRows and a Message whose arg1 is 0 with the rows, or 1 with the raw reply text on a
 * parse error.
 */
package com.renvora.zssf.yuyuepaidui;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getServerAreaList extends JngsJsonBase 
{
public ArrayList<single_area_data> retRows = null; 
public static String optString ="get_all_area_list";
	
public getServerAreaList()
	{
		super(optString);
		this.interfaceUrl = "http://203.0.113.3:9002/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<single_area_data>();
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
			for(int i=0;i<jaArray.length();i++)
			{
				JSONObject js = jaArray.getJSONObject(i);
				single_area_data snInfo = new single_area_data();
				snInfo.fromJson(js);
				// retRows is not cleared between parses, so parsing twice on one instance appends
				// to the earlier rows.
				this.retRows.add(snInfo);
			}
			bRet = true;
			dataMessage.arg1 = 0;
	        dataMessage.obj = retRows;
	   }
	   catch (Exception e) {
		   Log.e(LogTAG, "" + e.getMessage());
		   dataMessage.arg1 = 1;
		   dataMessage.obj = recvString;
		   Log.e(LogTAG, "" + e.getMessage());
		}
   }
   
    return bRet;
}
}
