package com.renvora.zssf.liaojiesifaju;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks how many bookings one lawyer can still take today. The lawyer id is packed from the static
 * lawerid field, and the reply's "result" object is parsed into a singleyuyuerenshuItem placed in
 * dataMessage.obj with arg1 set to 0.
 */
public class getkeyuyuerenshu extends JngsJsonBase {
    public static String optString = "get_todayBookinglimit";
    /**
     * Static, so one value is shared by all instances and must be set before a request is packed.
     */
    public static String lawerid;//id为律师id
    public singleyuyuerenshuItem retRows = null;

    public getkeyuyuerenshu() {
        super(optString);
        interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
        // Starts as an empty item so readers see a non-null object before any reply is parsed.
        retRows = new singleyuyuerenshuItem();
    }

    @Override
    public void PacketData() {
        try {
            optData.put("lawerid", lawerid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();

        // With no response object neither arg1 nor obj is set and false is returned.
        if (outJsonObject != null) {
            try {
                JSONObject jsonObject = outJsonObject.getJSONObject("result");
                singleyuyuerenshuItem snInfo = new singleyuyuerenshuItem();
                snInfo.fromJson(jsonObject);
                retRows = snInfo;

                bRet = true;

                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
            } catch (Exception e) {
                Log.e(LogTAG, "" + e.getMessage());
                // A missing or malformed "result" object marks the message as failed with arg1 1;
                // retRows keeps its earlier value.
                dataMessage.arg1 = 1;
            }
        }
        return bRet;
    }
}
