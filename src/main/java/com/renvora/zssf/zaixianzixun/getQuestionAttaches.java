/*
 * Requests the attachment list under the operation "get_attache_list", identified by qid and aid.
 * PacketData sends both fields under the same key names. ParsReturnData builds one
 * singleAttacheData for each element of "result". On success, arg1 is 0 and retRows is the obj.
 * With no reply object, arg1 is 1 with the empty list. If parsing throws, arg1 stays 0 with obj
 * unset, and the method returns false.
 */
package com.renvora.zssf.zaixianzixun;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getQuestionAttaches extends JngsJsonBase {

    public getQuestionAttaches() {
        super(optString);
    }

    public static String optString = "get_attache_list";
    public ArrayList<singleAttacheData> retRows = new ArrayList<singleAttacheData>();
    public String qid;
    public String aid;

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
                // A single bad element stops the loop. Rows parsed before it stay in retRows but
                // are not put into dataMessage.
                for (int i = 0; i < jaArray.length(); i++) {
                    JSONObject subjs = jaArray.getJSONObject(i);
                    singleAttacheData scjg = new singleAttacheData();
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
            // A null qid or aid is accepted by put, but the key is then dropped from optData.
            optData.put("qid", qid);
            optData.put("aid", aid);
        } catch (JSONException ex) {
            // / 序列化出错
            Log.e(LogTAG, "" + ex.getMessage());
        }

    }
}
