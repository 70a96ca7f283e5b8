/*
 * Fetches the area list through get_areas_list with no request parameters and parses the reply's
 * result array into fm_single_area rows held in retRows. ParsReturnData reports success as true,
 * with dataMessage arg1 0 and obj set to the rows. It reports failure as false, with arg1 1 and
 * obj set to the raw recvString.
 */
package com.renvora.zssf.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 农事服务 获得区域列表
 */

public class fm_get_areas_list extends JsonBase {

    public static String optString = "get_areas_list";
    public ArrayList<fm_single_area> retRows;

    /**
     * 构造函数，并通过父类构造函数初始化
     */
    public fm_get_areas_list() {
        super(optString);
        retRows = new ArrayList<fm_single_area>();
    }

    /**
     * 封装post数据
     */
    @Override
    public void PacketData() {

    }

    /**
     * 解析Json,将里面的数据封装到Message中.
     *
     * @see JsonBase#ParsReturnData()
     */
    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();

        if (outJsonObject == null)
            return bRet;

        try {
            JSONArray jaArray = outJsonObject.getJSONArray("result");
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject js = jaArray.getJSONObject(i);
                fm_single_area snInfo = new fm_single_area();
                // Example: a result of two objects yields two rows and arg1 0. If the second
                // element is not an object, getJSONObject throws, the first row stays in retRows
                // and arg1 becomes 1.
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

    @Override
    public void prepareCustomData() {

    }
}
