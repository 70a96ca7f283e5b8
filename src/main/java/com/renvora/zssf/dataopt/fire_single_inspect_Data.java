/*
 * Holds one inspection address record as eight string fields and converts it to and from org.json
 * objects. toJsonObject writes each field under a key of the same name, fromJson reads the same
 * keys back, and fromJsonStr parses text first and then hands off to fromJson, so the three stay
 * symmetric as long as their key lists match.
 */
package com.renvora.zssf.dataopt;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是每个巡检地址的信息.
 */
public class fire_single_inspect_Data implements Serializable {
    private static final long serialVersionUID = -4468309815419483808L;
    public String id = "0";
    public String uid = "";
    public String cid = "";
    public String subloc = "";
    public String cstatus = "0";
    public String remark = "";
    public String ctype = "0";
    public String cdate = "";

    /**
     * 将数据按照json的格式封装成json并返回出去.
     */
    public JSONObject toJsonObject() {
        JSONObject jRet = new JSONObject();
        try {
            jRet.put("id", id);
            jRet.put("uid", uid);
            jRet.put("cid", cid);
            jRet.put("subloc", subloc);
            jRet.put("remark", remark);
            jRet.put("cstatus", cstatus);
            jRet.put("ctype", ctype);
            jRet.put("cdate", cdate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jRet;
    }

    /**
     * 将传过来的json解析成类中的成员变量,方便使用.
     */
    public boolean fromJson(JSONObject jsData) {
        boolean bRet = false;
        try {
            // optString yields an empty string for a missing key, so {"id":"5"} leaves cstatus as
            // "" rather than its default "0"; a null jsData throws here, is logged, and the method
            // returns false.
            this.id = jsData.optString("id");
            this.uid = jsData.optString("uid");
            this.cid = jsData.optString("cid");
            this.subloc = jsData.optString("subloc");
            this.remark = jsData.optString("remark");
            this.cstatus = jsData.optString("cstatus");
            this.ctype = jsData.optString("ctype");
            this.cdate = jsData.optString("cdate");
            bRet = true;
        } catch (Exception e) {
            Log.e("fire_single_inspect_Data", "" + e.getMessage());
        }
        return bRet;
    }

    public boolean fromJsonStr(String jsonString) {
        boolean bRet = false;
        try {
            // Malformed or null text throws here before fromJson runs, so the fields keep their
            // previous values and false is returned.
            JSONObject jsdata = new JSONObject(jsonString);
            bRet = fromJson(jsdata);
        } catch (Exception e) {
            Log.e("fire_single_inspect_Data", "" + e.getMessage());
        }
        return bRet;
    }
}
