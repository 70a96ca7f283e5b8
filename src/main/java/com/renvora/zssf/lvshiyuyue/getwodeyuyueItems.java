/*
 * Fetches the user's booking list. PacketData sends the shared static status as the filter, and
 * ParsReturnData turns each object in the reply's result array into a singlewodeyuyueItem and
 * hands the list to the caller through dataMessage.
 */
package com.renvora.zssf.lvshiyuyue;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getwodeyuyueItems extends JngsJsonBase {
    public static  String optString = "get_bookinginfo";

    public ArrayList<singlewodeyuyueItem> retRows = null;
    public static String status;

    public getwodeyuyueItems() {
        super(optString);
        interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
        retRows = new ArrayList<singlewodeyuyueItem>();
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        // With no reply object or a malformed array it returns false, leaving arg1 at its default
        // 0 and obj null.
        if (outJsonObject != null) {
            try {
                JSONArray jaArray = outJsonObject.getJSONArray("result");

                for (int i = 0; i < jaArray.length(); i++) {
                    JSONObject js = jaArray.getJSONObject(i);
                    singlewodeyuyueItem snInfo = new singlewodeyuyueItem();
                    snInfo.fromJson(js);

                    // retRows is never cleared, so parsing twice on one instance appends to the
                    // earlier rows.
                    retRows.add(snInfo);
                }
                bRet = true;

                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
            } catch (Exception e) {
                Log.e(LogTAG, "" + e.getMessage());
            }
        }
        return bRet;
    }

    public static  String weidu;

    @Override
    public void PacketData() {
        try {

            optData.put("status",status);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
