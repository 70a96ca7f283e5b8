/*
 * Sends a cancel request under "nsr_cancel_yyinfo" and records whether the server accepted it.
 * PacketData sends the hall code, the group code, the booking number yyh and channel "4".
 * ParsReturnData reads QXBZ from the first element of "result" and sets biaoji. RunJsonData runs
 * the inherited RunData against this class's interface URL.
 */
package com.renvora.zssf.yuyuepaidui;

import android.app.ProgressDialog;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sendcommit2 extends JngsJsonBase{

	public static String optString = "nsr_cancel_yyinfo";
	
	public String uid;
	public ArrayList<single_yuyue_data> retRows = null;
	public single_yuyue_data sub_single_data;
	boolean biaoji=false;
	
	private ProgressDialog progressdialog;
	
	public String datingdaima = "";
	public String yewufenzu = "";
	public String strPhone = "";
	public String riqiString = "";
	public String kaishishijian = "";
	public String jiezhishijian = "";
	public String yyh = "";
	public String taxcode = "";
	public String qdly="4";
	public int nRet = -1;
	public String biaozhiString="";
	
	/**
	 * 构造函数
	 */
	public sendcommit2() {
		super(optString);
		interfaceUrl = Const.JSON_INTERFACE_URL_FORSGY;  
		
		retRows = new ArrayList<single_yuyue_data>();  
	}


	@Override
	public boolean ParsReturnData() {
		// Stays false for a null reply or any JSON error, because it is set true only after the
		// whole parse.
		boolean bRet = false;
		dataMessage = new Message();
		if (this.outJsonObject != null) {
			try {
				
					JSONArray jaArray = outJsonObject.getJSONArray("result");
					
					JSONObject js = jaArray.getJSONObject(0);
					biaozhiString = js.getString("QXBZ"); // 取消标志 1 为成功，其它为失败  
					// The match is exact: "01" or " 1" counts as failure. A missing QXBZ key
					// throws and leaves bRet false.
					if(biaozhiString.equals("1"))
					{
						biaoji=true;
					}else {
						biaoji = false;
					}
					
					// True even when the cancel flag reports failure; biaoji holds the outcome.
					bRet = true;  
			} catch (Exception ex) {
				Log.e(LogTAG, "" + ex.getMessage());
			}
		}

		return bRet;
	}

	@Override
	public void prepareCustomData() {

	}

	@Override
	public void PacketData() {
		try {
			optData.put("dtdm", datingdaima);
			optData.put("ywfz", yewufenzu);
			optData.put("yyh", yyh);
			optData.put("qdly", "4");
		} catch (Exception ex) {
			Log.e(LogTAG, "" + ex.getMessage());
		}
	}
	/**
	 * Returns whatever the inherited RunData returns for interfaceUrl.
	 */
	public boolean RunJsonData() {
		return RunData(interfaceUrl);
	}
}
