/*
 * Sends the static lat and lng as request data and turns the response's result array into
 * singleFarmingData rows. PacketData fills optData; ParsReturnData appends rows to retRows and
 * sets dataMessage to arg1 0 with that list, or to arg1 1 with the raw recvString when parsing
 * throws.
 */
package com.renvora.zssf.zhaolvshi_map;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getFarmsListMapinfo extends JsonBase{

    public static String optString = "get_lawyer_unit_list";
    public ArrayList<singleFarmingData> retRows = null;
    public String enddate ; //记录结束日期


    /**
     * Static, so every instance sends the same value; set lat and lng before PacketData reads
     * them.
     */
    public static String lat;

    public static String lng;

    public String startdate ; //记录开始日期
    public getFarmsListMapinfo() {
        super(optString);
        interfaceUrl = "http://203.0.113.1:9001/Interface/sgydatainterface.ashx";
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
                dataMessage = new Message();
                // getJSONArray throws when result is absent or not an array, which lands in the
                // catch with arg1 1.
                JSONArray jaArray = this.outJsonObject.getJSONArray("result");
                for (int i = 0; i < jaArray.length(); i++) {
                    JSONObject js = jaArray.getJSONObject(i);
                    singleFarmingData snInfo = new singleFarmingData();
                    snInfo.fromJson(js);
                    retRows.add(snInfo);
                }

                bRet = true;
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
            } catch (Exception ex) {
                dataMessage.arg1 = 1;
                dataMessage.obj = recvString;
                Log.e(LogTAG, "" + ex.getMessage());
            }
        }
        return bRet;

    }

    @Override
    public void PacketData() {

        try {
            // org.json drops a key put with a null value, so an unset lat or lng is omitted from
            // the request.
            optData.put("unit_lat", lat);
            optData.put("unit_lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
