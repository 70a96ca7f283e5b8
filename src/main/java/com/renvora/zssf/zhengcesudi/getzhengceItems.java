/*
 * Requests the list with class zcsd and the current user's id, then copies each result entry's ct,
 * title and contenturl into a singlezhengceItem appended to retRows. ParsReturnData never sets
 * arg1, so dataMessage keeps 0 on success and failure alike; success is marked by obj holding
 * retRows.
 */
package com.renvora.zssf.zhengcesudi;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getzhengceItems extends JsonBase {

    public static String optString = "nsr_get_allnotes_list";
    public ArrayList<singlezhengceItem> retRows = null;

    public getzhengceItems() {
        super(optString);
        interfaceUrl = "http://203.0.113.1:9001/Interface/nsrdatainterface.ashx";
        // Reads Const.curUserInfo at construction, so a user must be set before this object is
        // created.
        this.strUserId = Const.curUserInfo.UserId;
        retRows = new ArrayList<>();
    }

    @Override
    public void prepareCustomData() {
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        if (this.outJsonObject != null) {
            try {
                JSONArray jaArray = this.outJsonObject.getJSONArray("result");
                if (jaArray.length() > 0) {
                    for (int i = 0; i < jaArray.length(); i++) {
                        JSONObject js = jaArray.getJSONObject(i);
                        singlezhengceItem snInfo = new singlezhengceItem();
                        // optString yields an empty string for a missing key, so absent fields
                        // never become null.
                        snInfo.time = js.optString("ct");
                        snInfo.title = js.optString("title");
                        snInfo.contenturl = js.optString("contenturl");
                        retRows.add(snInfo);
                    }
                }
                bRet = true;
                dataMessage.obj = retRows;
            } catch (Exception ex) {
                Log.e(LogTAG, "" + ex.getMessage());
            }
        }
        return bRet;

    }

    @Override
    public void PacketData() {
        try {
            optData.put("class", "zcsd");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
