/*
 * Sends a password change through sgy_update_self_password. PacketData puts the old and new
 * passwords into optData. ParsReturnData reads the reply's numeric id into iRet and treats only 0
 * as success.
 */
package com.renvora.zssf.dataopt;

import android.util.Log;

import org.json.JSONException;

public class sgyUpdatePassWord extends JngsJsonBase {

    public static String optString = "sgy_update_self_password";
    public String oldpwdString = "";
    public String userid = "";
    public String newpwdString = "";

    public int iRet = 3; // 没有返回时为修改失败

    public sgyUpdatePassWord() {
        super(optString);

        this.interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        if (outJsonObject != null) {
            try {
                // optInt falls back to 3 when id is missing or not numeric, so {"id":0} returns
                // true while {"id":2} or no id returns false. With a null reply, iRet keeps its
                // current value.
                iRet = outJsonObject.optInt("id", 3);
                if (iRet == 0) {
                    bRet = true;
                } else {
                    bRet = false;
                }

            } catch (Exception e) {
                Log.e(LogTAG, "" + e.getMessage());
            }

        }

        return bRet;
    }

    @Override
    public void PacketData() {
        try {
            optData.put("oldpwd", oldpwdString);
            optData.put("newpwd", newpwdString);
        } catch (JSONException e) {
            Log.e(LogTAG, "" + e.getMessage());
        }
    }

    @Override
    public void prepareCustomData() {

    }
}
