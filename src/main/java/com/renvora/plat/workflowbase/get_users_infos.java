/*
 * Fetches the user list for single-user choices. It sends no parameters of its own and parses each
 * result element into fm_single_userinfo_Data, handed over as an ArrayList in dataMessage.obj.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.fm_single_userinfo_Data;

import org.json.JSONArray;

import java.util.ArrayList;

//电子行政->用户列表(单选用户项用)
public class get_users_infos extends WorkFlowJsonBase {
    public static String optString = "get_users_infos";

    public get_users_infos() {
        super(optString);
    }

    @Override
    public boolean ParsReturnData() {
        dataMessage = new Message();
        // arg1 1 signals failure. When there is no response, obj stays null.
        if (outJsonObject == null) {
            dataMessage.arg1 = 1;
            return false;
        }
        try {
            ArrayList<fm_single_userinfo_Data> users = new ArrayList<fm_single_userinfo_Data>();
            JSONArray jArray = outJsonObject.getJSONArray("result");
            for (int i = 0; i < jArray.length(); i++) {
                fm_single_userinfo_Data user = new fm_single_userinfo_Data();
                user.fromJson(jArray.getJSONObject(i));
                users.add(user);
            }
            dataMessage.arg1 = 0;
            dataMessage.obj = users;
            return true;
        } catch (Exception e) {
            Log.e(LogTAG, "" + e.getMessage());
            // On a parse failure obj keeps the raw reply. On success arg1 is 0 and obj is a list,
            // which may be empty.
            dataMessage.arg1 = 1;
            dataMessage.obj = recvString;
            return false;
        }
    }

    @Override
    public void PacketData() {
    }
}
