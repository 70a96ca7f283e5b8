/*
 * Sends a new password from retRows for the current user and turns the server's result code into
 * dataMessage. On success arg1 is 0 and obj is retRows; otherwise arg1 is 1 and obj is the raw
 * reply.
 */
package com.renvora.zssf.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.JsonBase;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;

/**
 * 修改当前用户（请求中的userid）的密码。返回1为成功，0为失败
 */
public class fm_changeUserInfo extends JsonBase {
    public static String optString = "fm_change_userinfo";

    public fm_single_userinfo_Data retRows = new fm_single_userinfo_Data();

    public fm_changeUserInfo() {
        super(optString);
        // strUserId is filled here, so it holds Const.strUserID as it stood when this object was
        // built.
        prepareCustomData();
    }

    @Override
    public void prepareCustomData() {
        strUserId = Const.strUserID;
    }

    @Override
    public void PacketData() {
        try {
            // Only the password is packed, so retRows.Password must be set before the request
            // runs.
            optData.put("Password", retRows.Password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();

        if (outJsonObject == null)
            return bRet;

        try {
            // The result arrives as a string and is parsed: "1" or more is success and "0" fails.
            // Text that is not a number falls to the catch and gets the same failure message.
            if (Integer.parseInt(outJsonObject.getString("result")) >= 1) {
                bRet = true;
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
            } else {
                dataMessage.arg1 = 1;
                dataMessage.obj = recvString;
            }
        } catch (Exception e) {
            dataMessage.arg1 = 1;
            dataMessage.obj = recvString;
            Log.e(LogTAG, "" + e.getMessage());
        }
        return bRet;
    }
}
