package com.renvora.zssf.liaojiesifaju;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;
import com.renvora.zssf.data.Const;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the list of lawyer case types and parses each element of the reply's "result" array into
 * a singleanjianfenleidate. No request parameters are added, so PacketData is empty;
 * ParsReturnData puts the parsed list in dataMessage.obj and returns true once the array is read.
 */
public class getanjianlistitem extends JsonBase {
    public static String optString = "get_lawyertype";
    private ArrayList<String> groups;
    private ArrayList<singleanjianfenleidate> anjianlist;

    public getanjianlistitem() {
        super(optString);
        interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
        // Reading Const.curUserInfo.id requires the current user info to be set before
        // construction.
        strUserId = Const.curUserInfo.id;
        groups = new ArrayList<>();
        anjianlist = new ArrayList<>();
    }

    @Override
    public void PacketData() {

    }

    @Override
    public boolean ParsReturnData() {
        // A null response object, a missing "result" array or a failing element leaves this false,
        // and the error is only logged.
        boolean bRet = false;
        dataMessage = new Message();
        if (outJsonObject != null) {
            try {
                JSONArray jaArray = outJsonObject.getJSONArray("result");
                if (jaArray.length() > 0) {
                    for (int i = 0; i < jaArray.length(); i++) {
                        JSONObject js = jaArray.getJSONObject(i);
                        singleanjianfenleidate sadAreadate = new singleanjianfenleidate();
                        sadAreadate.fromJson(js);
                        // anjianlist belongs to the instance, so repeated parses on one object
                        // append to the same list.
                        anjianlist.add(sadAreadate);
                    }
                }
                bRet = true;
                dataMessage.obj = anjianlist;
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
