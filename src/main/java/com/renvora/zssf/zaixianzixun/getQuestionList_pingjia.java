/*
 * Sends the same "public_get_question_list" operation as getQuestionList, with an extra lawerid
 * field beside shaixuan. Both values go out under the same key names. The reply is parsed the same
 * way, into singleQuestionData rows from "result". On success, arg1 is 0 with retRows as obj. A
 * missing reply gives arg1 1 with the empty list. A parse exception gives arg1 1 with obj unset,
 * and the method returns false in both failure cases.
 */
package com.renvora.zssf.zaixianzixun;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getQuestionList_pingjia extends JngsJsonBase {
	public static String optString = "public_get_question_list";
	public ArrayList<singleQuestionData> retRows = new ArrayList<singleQuestionData>(); 

	public String shaixuan;
	/**
	 * Sent as "lawerid" exactly as spelled.
	 */
	public String lawerid;
	public getQuestionList_pingjia() {
		super(optString);
	}
	 //解析返回包数据
	@Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        if (this.outJsonObject == null) {
            dataMessage.arg1 = 1;
            dataMessage.obj = retRows;
        } else {
            try {
                JSONArray jaArray = this.outJsonObject.optJSONArray("result");
                // If one element fails fromJson, the loop stops there. Earlier rows remain in
                // retRows, but success is not reported.
                for (int i = 0; i < jaArray.length(); i++) {
                    JSONObject subjs = jaArray.getJSONObject(i);
                    singleQuestionData scjg = new singleQuestionData();
                    scjg.fromJson(subjs);
                    retRows.add(scjg);
                }
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
                bRet = true;

            } catch (Exception e) {
                // Unlike the null-reply branch, this branch does not set obj.
                dataMessage.arg1 = 1;
            }
        }
        return bRet;
    }


	@Override
	public void PacketData() {
		try {
			optData.put("shaixuan", shaixuan);
			optData.put("lawerid", lawerid);	
		} catch (JSONException ex) {
			// / 序列化出错
			Log.e(LogTAG, "" + ex.getMessage());
		}
	}

}
