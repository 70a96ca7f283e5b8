/*
 * Loads the module list through get_self_modules and keeps only the entries under one root menu.
 * ParsReturnData scans the reply's result array twice. The first pass finds the MenuId of the root
 * whose ParentId is "1" and whose MenuName matches the fixed title. The second collects every
 * entry whose ParentId equals that id, turning each into a single_app_info row and saving their
 * raw JSON as one array string in shared data under Const.APP_DATAS_TAG.
 */
package com.renvora.zssf.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.GlobalData;
import com.renvora.plat.dataopt.CustomJsonBase;
import com.renvora.plat.dataopt.single_app_info;
import com.renvora.zssf.data.Const;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class get_valid_apps extends CustomJsonBase {
    public static String optString = "get_self_modules";
    public ArrayList<single_app_info> retRows;
    public String retDatasString = "";
    public String ctype = "";

    public get_valid_apps() {
        super(optString);
        this.interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
        retRows = new ArrayList<single_app_info>();
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();

        if (outJsonObject == null)
            return bRet;

        try {
            JSONArray jaArray = outJsonObject.getJSONArray("result");
            Integer iCount = jaArray.length();

            // 先找到个体工商户手机端的根菜单
            String sgyMenuID = "";
            for (int i = 0; i < iCount; i++) {
                JSONObject js = jaArray.getJSONObject(i);
                if (js.optString("ParentId").equals("1")
                        && js.optString("MenuName").equals("个体工商户手机端")) {
                    sgyMenuID = js.optString("MenuId");
                    break;
                }
            }

            JSONArray jsonModels = new JSONArray();
            // If no root matched, sgyMenuID stays empty, and entries with an empty or missing
            // ParentId are selected, since optString returns an empty string for both. Example:
            // rows {MenuId 7, ParentId 1, matching name}, {MenuId 8, ParentId 7} and {MenuId 9,
            // ParentId 3} give sgyMenuID 7 and one row, id 8.
            for (int i = 0; i < iCount; i++) {
                JSONObject js = jaArray.getJSONObject(i);
                if (js.optString("ParentId").equals(sgyMenuID)) {
                    single_app_info snInfo = new single_app_info();
                    snInfo.id = js.optString("MenuId");
                    snInfo.modelclass = js.optString("NavigateUrl");
                    snInfo.modeltitle = js.optString("MenuTitle");
                    snInfo.modelicon = js.optString("PhoneUrl");
                    snInfo.modelindex = js.optString("SortCode");
                    snInfo.modelgroup = js.optString("ParentId");
                    snInfo.isshown = js.optString("DeleteMark");
                    jsonModels.put(js);
                    retRows.add(snInfo);
                }
            }

            // Written only after both passes finish without an exception, so a failed parse leaves
            // any earlier stored value in place.
            GlobalData.SetSharedData(Const.APP_DATAS_TAG, jsonModels.toString());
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
    public void PacketData() {
    }

    @Override
    public void prepareCustomData() {
        // Fully qualified because the simple name Const is imported from the zssf package. This
        // fills the inherited strUserId from the platform's current user.
        strUserId = com.renvora.plat.data.Const.curUserInfo.UserId;
    }
}
