/*
 * Fetches an area list from the data interface and turns each element of the reply's "result"
 * array into a singlegetAreadate. The constructor fixes the operation name, endpoint and user id;
 * PacketData adds the current dialog id as "recid"; ParsReturnData builds dataMessage with the
 * parsed list as obj. Results collect in one list per instance.
 */
package com.renvora.zssf.liaojiesifaju;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;
import com.renvora.zssf.data.Const;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getArealistitem extends JsonBase {
    public static String optString = "get_area_list";
    private ArrayList<String> groups;
    private ArrayList<singlegetAreadate> arealist;

    /**
     * Const.curUserInfo must already be set, or reading its id throws here.
     */
    public getArealistitem() {
        super(optString);
        interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
        strUserId = Const.curUserInfo.id;
        groups = new ArrayList<>();
        arealist = new ArrayList<>();
    }

    @Override
    public void PacketData() {
        try {
            // The record id comes from shared static state in Const, so it must be set before the
            // request is packed.
            optData.put("recid", Const.strCurrentdialogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean ParsReturnData() {
        // Stays false when there is no response object or the reply cannot be parsed;
        // dataMessage.obj is then left null.
        boolean bRet = false;
        dataMessage = new Message();
        if (outJsonObject != null) {
            try {
                JSONArray jaArray = outJsonObject.getJSONArray("result");
                // An empty "result" array still counts as success and yields an empty list.
                if (jaArray.length() > 0) {
                    for (int i = 0; i < jaArray.length(); i++) {
                        JSONObject js = jaArray.getJSONObject(i);
                        singlegetAreadate sadAreadate = new singlegetAreadate();
                        sadAreadate.fromJson(js);
                        // arealist is created once in the constructor, so each parse adds to the
                        // rows this instance already holds.
                        arealist.add(sadAreadate);
                    }
                }
                bRet = true;
                dataMessage.obj = arealist;
            } catch (Exception e) {
                Log.e(LogTAG, "" + e.getMessage());

            }
        }
        return bRet;
    }

    @Override
    public void prepareCustomData() {

    }
}
