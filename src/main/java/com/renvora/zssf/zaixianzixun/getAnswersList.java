/*
 * Requests the answers for one question under the operation "get_answer_list". PacketData sends
 * qid under the key "questionid". ParsReturnData turns each element of the reply's "result" array
 * into a singleAskData. On success, arg1 is 0 and retRows is placed in dataMessage. With no reply
 * object, arg1 is 1 and the list is empty. A parse exception leaves arg1 at 0 with obj unset, and
 * the method returns false.
 */
package com.renvora.zssf.zaixianzixun;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getAnswersList extends JngsJsonBase {

    public getAnswersList() {
        super(optString);
    }

    public static String optString = "get_answer_list";
    /**
     * Rows are added to this one list, so a reused instance would keep the rows of earlier
     * replies. Each request therefore needs a new object.
     */
    public ArrayList<singleAskData> retRows = new ArrayList<singleAskData>();
    public String qid;

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        if (this.outJsonObject == null) {
            dataMessage.arg1 = 1;
            dataMessage.obj = retRows;
        } else {
            try {
                // optJSONArray returns null when "result" is missing or not an array. The length
                // call then throws, and the catch below handles it.
                JSONArray jaArray = this.outJsonObject.optJSONArray("result");
                for (int i = 0; i < jaArray.length(); i++) {
                    JSONObject subjs = jaArray.getJSONObject(i);
                    singleAskData scjg = new singleAskData();
                    scjg.fromJson(subjs);
                    retRows.add(scjg);
                }
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
                bRet = true;

            } catch (Exception e) {
            }
        }
        return bRet;
    }

    @Override
    public void PacketData() {
        try {
            optData.put("questionid", qid);
        } catch (JSONException ex) {
            // / 序列化出错
            Log.e(LogTAG, "" + ex.getMessage());
        }
    }
}
