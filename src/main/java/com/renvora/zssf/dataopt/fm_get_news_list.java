/*
 * Fetches news notices through get_farming_news_list on JngsJsonBase, sending no parameters and
 * parsing the reply's result array into fm_single_zixun_data rows.
 */
package com.renvora.zssf.dataopt;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class fm_get_news_list extends JngsJsonBase {
    public static String optString = "get_farming_news_list";
    public ArrayList<fm_single_zixun_data> retRows;

    public fm_get_news_list() {
        super(optString);
        // Assigned after super(optString) returns, so it replaces any endpoint the base
        // constructor set.
        this.interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
        retRows = new ArrayList<fm_single_zixun_data>();
    }

    @Override
    public void PacketData() {

    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();

        if (outJsonObject == null)
            return bRet;

        try {
            // Success leaves arg1 0 and retRows as obj. A missing result or a bad element gives
            // arg1 1 with recvString, and rows added before the failure remain.
            JSONArray jaArray = outJsonObject.getJSONArray("result");
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject js = jaArray.getJSONObject(i);
                fm_single_zixun_data snInfo = new fm_single_zixun_data();
                snInfo.fromJson(js);
                retRows.add(snInfo);
            }
            bRet = true;
            dataMessage.arg1 = 0;
            dataMessage.obj = retRows;
        } catch (Exception e) {
            dataMessage.arg1 = 1;
            dataMessage.obj = recvString;
            Log.e(LogTAG, "" + e.getMessage());
        }
        return bRet;
    }

}
