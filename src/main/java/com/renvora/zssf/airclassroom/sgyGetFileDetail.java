/*
 * Fetches the detail of one air-classroom file. PacketData sends fileID under "id", and
 * ParsReturnData reads the first element of the "result" array into retFileInfo. That includes the
 * position and remark fields, which the list request does not read.
 */
package com.renvora.zssf.airclassroom;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.zssf.dataopt.JngsJsonBase;

import org.json.JSONArray;
import org.json.JSONObject;

public class sgyGetFileDetail extends JngsJsonBase {
    static public String optString = "sgy_get_airclassdetail";
    public String fileID = "";

    public sgyGetFileDetail() {
        super(optString);
        interfaceUrl = Const.JSON_INTERFACE_URL_FORSGY;
    }

    /**
     * Takes the operation name and leaves interfaceUrl as the base class sets it.
     */
    public sgyGetFileDetail(String opt) {
        super(opt);
    }

    public singleTeachFileInfo retFileInfo;

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        if (outJsonObject != null) {
            try {
                JSONArray dataArray = outJsonObject.getJSONArray("result");
                // Only index 0 is read. An empty array or a missing "result" throws, is logged,
                // and the method returns false with retFileInfo unset.
                JSONObject js = dataArray.getJSONObject(0);

                retFileInfo = new singleTeachFileInfo();
                retFileInfo.id = js.optString("id");
                retFileInfo.filename = js.optString("filename");
                retFileInfo.loadtime = js.optString("loadtime");
                retFileInfo.position = js.optString("position");
                retFileInfo.remark = js.optString("remark");
                bRet = true;
            } catch (Exception e) {
                Log.e(LogTAG, "" + e.getMessage());
            }
        }

        return bRet;
    }

    @Override
    public void PacketData() {
        try {
            //获取详情
            optData.put("id", fileID);
        } catch (Exception e) {
            Log.e(LogTAG, "" + e.getMessage());
        }
    }

}
