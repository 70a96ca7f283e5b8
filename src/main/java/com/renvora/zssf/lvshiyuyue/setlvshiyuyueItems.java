/*
 * Submits one booking request and reads back the new record's id. PacketData copies the seven
 * static fields into the request payload. ParsReturnData expects a result object with an id and
 * passes that id to the caller's handler as obj with arg1 0, or sets arg1 to 1 when the result
 * cannot be read.
 */
package com.renvora.zssf.lvshiyuyue;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class setlvshiyuyueItems extends JngsJsonBase {
    public static  String optString = "post_bookinginfo";

    public ArrayList<singlewodeyuyueItem> retRows = null;


    public setlvshiyuyueItems() {
        super(optString);
        interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
        retRows = new ArrayList<singlewodeyuyueItem>();
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        // With no reply object only a fresh Message is made, so arg1 stays 0 and obj stays null.
        if (outJsonObject != null) {
            try {
                JSONObject obj = outJsonObject.getJSONObject("result");
                String id = obj.getString("id");

                bRet = true;

                dataMessage.arg1 = 0;
                dataMessage.obj = id;
            } catch (Exception e) {
                Log.e(LogTAG, "" + e.getMessage());
                dataMessage.arg1 = 1;
            }
        }
        return bRet;
    }

    /**
     * These are static, so every instance shares one set of values, and callers assign them right
     * before starting the request.
     */
    public static String name;
    public static String phone;
    public static String mobile;
    public static String identitycode;
    public static String address;
    public static  String detail;
    public static  String lawerid;

    @Override
    public void PacketData() {
        try {
            optData.put("name",name);
            optData.put("phone",phone);
            optData.put("mobile",mobile);
            optData.put("identitycode",identitycode);
            optData.put("address",address);
            optData.put("detail",detail);
            optData.put("lawerid",lawerid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
