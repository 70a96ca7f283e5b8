/*
 * Generic list query whose operation name comes from the static optString. That field must be set
 * just before construction, because the constructor reads it. PacketData copies every sendArrList
 * entry into optData. ParsReturnData turns each element of "result" into a map of the fields named
 * in RevFieldNameArrList and puts the rows in dataMessage.
 */
package com.renvora.zssf.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得基本的查询信息
 *
 */
public class GetGeneralListData extends JngsJsonBase {
	static public String optString="";
	public String softidString="";//栏目id
	static public String catalogid="";
	static public String style="";
	public ArrayList<HashMap<String,String>> retRows;//返回数据集
	
	public GetGeneralListData() {
		// optString is static and shared by every instance, so the value current at this moment
		// decides the operation.
		super(optString);
		// Every operation except this one is switched to Const.JSON_INTERFACE_URL_FORSGY; this one
		// keeps the base class URL.
		if (! optString.equals("nsr_get_fagui_list")){
			
			interfaceUrl =  Const.JSON_INTERFACE_URL_FORSGY;
		}
		
		retRows = new ArrayList<HashMap<String,String>>();
		
	}
 
	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		
		// With no response object, the result is false and dataMessage keeps arg1 0 and obj null.
		if (outJsonObject != null)
		{
			try{

				JSONArray jaArray = outJsonObject.getJSONArray("result");
				for(int i=0;i<jaArray.length();i++){
					JSONObject js = jaArray.getJSONObject(i);

					HashMap<String,String> hashitem =new HashMap<String,String>();
					// If no field list is set, no rows are added, but parsing still succeeds with
					// an empty list.
					if(RevFieldNameArrList!=null){
						for(int m=0;m<RevFieldNameArrList.size();m++){
							String strKey=RevFieldNameArrList.get(m);
							// optString yields "" for a missing key, so every row has all listed
							// keys.
							hashitem.put(strKey,js.optString(strKey));
						}
						retRows.add(hashitem);	
					}
				}
				bRet=true;
				dataMessage.arg1=0;
				dataMessage.obj=retRows;
			}
			catch(Exception ex)
			{
				Log.e(LogTAG, "" + ex.getMessage());
				dataMessage.arg1=1;//返回1为报错
				dataMessage.obj=recvString;
			}
		}
		return bRet;
	}


	@Override
	public void PacketData() {
		
		try {
			if (sendArrList!=null){
				Set keySet = sendArrList.keySet(); 
				if (keySet!=null){
				Iterator it = keySet.iterator(); 
			      while (it.hasNext()) { 
			        Object key = it.next(); 
			        Object value = sendArrList.get(key); 

			            // Each entry becomes a top-level string field of the request object.
			            optData.put((String) key, (String) value);
			      }
			
				}
			}

		} catch (JSONException e) {
			Log.e(LogTAG, "" + e.getMessage());
		}
		
	}

	
}
