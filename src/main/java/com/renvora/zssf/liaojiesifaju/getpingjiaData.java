package com.renvora.zssf.liaojiesifaju;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads rating counts for one lawyer: PacketData sends the instance's lawerid, and ParsReturnData
 * turns each element of the "result" array into a singlepingjaiData. On success, dataMessage
 * carries arg1 0 and the list. With no response object, it carries arg1 1 and the list as it
 * stands.
 */
public class getpingjiaData extends JngsJsonBase {
    public static String optString = "get_startCount";
    public String lawerid; //律师id
    /**
     * Rows from every parse on this instance accumulate here.
     */
    public ArrayList<singlepingjaiData> retRows = new ArrayList<singlepingjaiData>();

    public getpingjiaData() {
        super(optString);
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        if (outJsonObject != null) {
            try {
                // optJSONArray returns null when "result" is absent or not an array; the length
                // call then throws into the empty catch, leaving bRet false and the message
                // without obj.
                JSONArray jaArray = outJsonObject.optJSONArray("result");
                for (int i = 0; i < jaArray.length(); i++) {
                    JSONObject subjs = jaArray.getJSONObject(i);
                    singlepingjaiData scjg = new singlepingjaiData();
                    scjg.fromJson(subjs);
                    retRows.add(scjg);
                }
                bRet = true;
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;

            } catch (Exception e) {

            }
        } else {
            // A missing response still hands back retRows, which is empty unless an earlier parse
            // filled it.
            dataMessage.arg1 = 1;
            dataMessage.obj = retRows;
        }
        return bRet;
    }


    @Override
    public void PacketData() {
        try {
            // lawerid must be assigned on this instance before packing; the id is sent under the
            // key "lawerid".
            optData.put("lawerid", lawerid);
        } catch (JSONException e) {
            Log.e(LogTAG, "" + e.getMessage());
        }
    }
}
