/*
 * Turns the server reply for this operation into a list of inner-document records. The base class
 * does the request work, and this class only names the operation and its endpoint. After a reply
 * is stored in outJsonObject, ParsReturnData walks the "result" array, builds one
 * single_innerdoc_info per element and hands the list out through dataMessage. No extra request
 * fields are sent, so PacketData stays empty.
 */
package com.renvora.zssf.innerdoc;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;
import com.renvora.zssf.dataopt.single_innerdoc_info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class jngs_get_innerdoc_list extends JngsJsonBase {
    public static String optString = "sgy_get_innerdoc_list";
    /**
     * Parsed rows are appended and never cleared here, so each parse adds to any rows already
     * held.
     */
    public ArrayList<single_innerdoc_info> retRows;

    public jngs_get_innerdoc_list(){
        super(optString);
        this.interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
        retRows = new ArrayList<single_innerdoc_info>();
    }
    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        try {
            // With no parsed reply, bRet stays false and dataMessage keeps the defaults of a new
            // Message (arg1 0, obj null).
            if(outJsonObject != null){
                JSONArray jaArray = this.outJsonObject.getJSONArray("result");
                for (int i=0;i<jaArray.length();i++){
                    JSONObject js = jaArray.getJSONObject(i);
                    single_innerdoc_info snInfo = new single_innerdoc_info();
                    snInfo.fromJson(js);
                    retRows.add(snInfo);
                }
                bRet = true;
                // arg1 0 means success with the list in obj; if any step throws, arg1 becomes 1
                // and obj carries the raw reply text instead.
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
            }
        }catch (Exception ee){
            dataMessage.arg1 = 1;
            dataMessage.obj = this.recvString;
            Log.e(LogTAG,"" + ee.getMessage());
        }
        return bRet;
    }

    @Override
    public void PacketData() {

    }
}
