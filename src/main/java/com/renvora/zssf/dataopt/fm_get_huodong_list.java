/*
 * Requests the activity list for one farm through get_farming_huodong_list. PacketData sends
 * farmid and recomend from the public fields, and ParsReturnData builds fm_single_huodong_data
 * rows from the reply's result array. Success gives true with dataMessage arg1 0 and the rows as
 * obj; a parse error gives false, arg1 1 and recvString.
 */
package com.renvora.zssf.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class fm_get_huodong_list extends JsonBase {
    public static String optString = "get_farming_huodong_list";

    public String farmid;
    public String recomend;
    /**
     * Read from Const.curUserInfo when the object is built, so curUserInfo must already be set by
     * then, and a later change of user is not seen by this instance.
     */
    public String strUserId = Const.curUserInfo.UserId;

    public ArrayList<fm_single_huodong_data> retRows = new ArrayList<fm_single_huodong_data>();

    public fm_get_huodong_list() {
        super(optString);
    }

    @Override
    public void prepareCustomData() {

    }

    @Override
    public void PacketData() {
        try {
            optData.put("farmid", farmid);
            optData.put("recomend", recomend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 解析Json,将里面的数据封装到Message中.
     * @see com.renvora.plat.dataopt.JsonBase#ParsReturnData()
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
                fm_single_huodong_data snInfo = new fm_single_huodong_data();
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
