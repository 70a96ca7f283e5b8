/*
 * Submits a star rating for a question to the "post_askstar" interface. PacketData writes the
 * question id, the rating without its decimal part and a negative-review note into optData, and
 * ParsReturnData turns the reply into dataMessage.
 */
package com.renvora.zssf.zaixianzixun;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

public class postAskstar extends JngsJsonBase {
	public static String optString = "post_askstar";      //接口名称
	public String qid;//当前提问信息的id值
	public String askstar;//评价星级
	public ArrayList<singleAskData> retRows = new ArrayList<singleAskData>();
	public String chapingyuanyin_text;
	
	public postAskstar() {
		super(optString);
	}

	@Override
	public boolean ParsReturnData() {
		dataMessage = new Message();
		if(outJsonObject != null){
			try {
				int retnum = outJsonObject.optJSONObject("result").optInt("id");
				dataMessage.arg1 = 0;
				dataMessage.obj = retnum;
	            return true;
	        } catch (Exception jsonex) {
	            return false;
	        }
		}else{
			dataMessage.arg1 = 1;
			dataMessage.obj = retRows;
			return false;
		}
	}
	
	@Override
	public void PacketData() {
		try {
			/*
			 * 去掉星星后面的.0
			 */
			DecimalFormat formatter=new DecimalFormat("#");
			Double askstarValue = Double.valueOf(askstar);
			String formatted = formatter.format(askstarValue);
			optData.put("questionid", qid);
			optData.put("askstar", formatted);
			optData.put("chaping_memo", chapingyuanyin_text);
			
        } catch (JSONException e) {
            Log.e(LogTAG, "" + e.getMessage());
        }
	}

}
