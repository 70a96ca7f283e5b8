/*
 * Fetches one page of public questions under the operation "public_get_question_list". PacketData
 * sends the shaixuan filter, and the page comes from the base class's currentPage set by the
 * caller, as TabCFm does. ParsReturnData turns "result" into singleQuestionData rows. On success,
 * arg1 is 0 with retRows as obj. With no reply, arg1 is 1 with the empty list. A parse failure
 * sets arg1 to 1 but leaves obj unset.
 */
package com.renvora.zssf.zaixianzixun;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getQuestionList extends JngsJsonBase {
    public static String optString = "public_get_question_list";
    public ArrayList<singleQuestionData> retRows = new ArrayList<singleQuestionData>();
    public String shaixuan;


    public getQuestionList() {
        super(optString);
    }

    // 解析返回包数据
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        if (this.outJsonObject == null) {
            dataMessage.arg1 = 1;
            dataMessage.obj = retRows;
        } else {
            try {
                // If "result" is missing, jaArray is null and the length call throws, which sends
                // control to the catch below.
                JSONArray jaArray = this.outJsonObject.optJSONArray("result");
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
                // Any rows parsed before the failure stay in retRows, but obj is not set here.
                dataMessage.arg1 = 1;
            }
        }
        return bRet;
    }

    @Override
    public void PacketData() {
        try {
            // A null shaixuan means the key is left out of the request.
            optData.put("shaixuan", this.shaixuan);
        } catch (JSONException ex) {
            // / 序列化出错
            Log.e(LogTAG, "" + ex.getMessage());
        }
    }

}
