/*
 * Creates a new workflow application on the server and reads back the id it assigns. Callers fill
 * the public fields, then PacketData copies them into optData, sending navids as app_receiverids
 * and strUserId as nsrid. ParsReturnData later reads result.id from outJsonObject into nRet and a
 * fresh dataMessage.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;

import org.json.JSONObject;

//电子行政->新申请流程
public class new_workflow_task extends WorkFlowJsonBase{
    public static String optString = "new_workflow_task";

    public String app_title = "";
    public String app_content = "";
    public String navids = "";  //下一节点审核人员

    public String app_tcapid= "0";

    public String comids = "0";
    public String app_order_date;
    public String app_collectgid= "0";
    public String app_workstep; //节点ID
    public int    nRet = 0;

    /**
     * This is read once when the object is built, so a user change afterwards does not reach an
     * instance already created.
     */
    public String strUserId = Const.curUserInfo.UserId;
    public new_workflow_task() {
        super(optString);
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;

        // A new Message for each parse keeps arg1 and obj from an earlier reply out of this one.
        dataMessage = new Message();
        if(outJsonObject != null){
            try{
                JSONObject rejobj = outJsonObject.getJSONObject("result");
                nRet = rejobj.getInt("id");
                // Only a positive id counts as success; for example, id 0 returns false with arg1
                // at its default 0 and obj left null.
                if (nRet > 0) {
                    bRet = true;
                    dataMessage.arg1 = 0;
                    dataMessage.obj= nRet;
                }
            }catch(Exception e){
                dataMessage.arg1 = 1;
                Log.e(LogTAG,"" + e.getMessage());
            }
        }else{
            dataMessage.arg1 = 1;
        }

        return bRet;
    }

    @Override
    public void PacketData() {
        try{
            optData.put("app_title",app_title);
            optData.put("app_receiverids",navids);
            optData.put("comids",comids);
            optData.put("app_order_date",app_order_date);
            optData.put("app_content",app_content);
            optData.put("nsrid",strUserId);
            optData.put("app_collectgid",app_collectgid);
            optData.put("app_tcapid",app_tcapid);
            optData.put("app_workstep",app_workstep);
        }catch(Exception e){
            Log.e(LogTAG,"" + e.getMessage());
        }
    }
}
