/*
 * Registration request that packs account, telephone and password from retRows, then reads the
 * integer result code. A code of 1 or more is stored as retRows.UserId and retRows is sent as obj
 * with arg1 0. Any other code is sent as its string with arg1 1.
 */
package com.renvora.zssf.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;

/**
 * 用户注册：提交账号、电话和密码。返回值大于等于1为新用户的编号，-2表示账号已被注册
 */
public class fm_userRegist extends JsonBase {
    public static String optString = "fm_user_regist";

    /**
     * Carries data both ways: the caller fills the three sent fields, and on success UserId is
     * filled in.
     */
    public fm_single_userinfo_Data retRows = new fm_single_userinfo_Data();

    public fm_userRegist() {
        super(optString);
    }

    @Override
    public void prepareCustomData() {

    }

    @Override
    public void PacketData() {
        try {
            optData.put("UserAccount", retRows.UserAccount);
            optData.put("Telephone", retRows.Telephone);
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
            // Example: "57" gives UserId "57"; "-2" gives arg1 1 and obj "-2"; a non-number lands
            // in the catch with the raw reply as obj.
            int result = Integer.parseInt(outJsonObject.getString("result"));
            if (result >= 1) {
                retRows.UserId = String.valueOf(result);
                bRet = true;
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
            } else {
                dataMessage.arg1 = 1;
                dataMessage.obj = String.valueOf(result);
            }
        } catch (Exception e) {
            dataMessage.arg1 = 1;
            dataMessage.obj = recvString;
            Log.e(LogTAG, "" + e.getMessage());
        }
        return bRet;
    }
}
