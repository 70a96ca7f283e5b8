/*
 * Sends an account and password to the server under this operation name and reports whether the
 * binding succeeded. Callers set account and pass before the request is built, and PacketData
 * copies them into optData. Once the reply arrives, ParsReturnData reads result.id and treats any
 * id above zero as success. The outcome goes to dataMessage.arg1 (0 for success, 1 for failure),
 * and obj is retRows, the empty user record created in the constructor.
 */
package com.renvora.zssf.innerdoc;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.zssf.dataopt.JngsJsonBase;

import org.json.JSONObject;

public class jngs_innerdoc_bind_account extends JngsJsonBase {
    public static String optString = "sgy_innerdoc_bind_account";
    public String account,pass;
    public fm_single_userinfo_Data retRows;
    public jngs_innerdoc_bind_account(){
        super(optString);
        this.interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
        this.retRows = new fm_single_userinfo_Data();
    }
    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        try {
            if(outJsonObject != null){
                int iRet;
                // optInt returns 0 when id is missing or not numeric, so such a reply counts as a
                // failure. A missing "result" object throws instead and takes the catch path,
                // where obj becomes the raw reply text.
                iRet = this.outJsonObject.getJSONObject("result").optInt("id");
                if (iRet > 0){
                    bRet = true;
                }
                else
                {
                    bRet = false;
                }
                if(bRet)
                {
                    dataMessage.arg1 = 0;
                }
                else
                {
                    dataMessage.arg1 = 1;
                }
                dataMessage.obj = this.retRows;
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
        try{
            optData.put("account",this.account);
            optData.put("pass",this.pass);
        }catch (Exception ee){
            Log.e(LogTAG,"" + ee.getMessage());
        }
    }

    @Override
    public void prepareCustomData() {
        super.prepareCustomData();
    }
}
