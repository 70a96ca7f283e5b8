/*
 * Sends the filled-in items of an application and reads the server's answer. PacketData turns each
 * taskItemDataInfos entry into JSON with toJsonObject, skipping item_type "6", and adds app_parent
 * as app_id. ParsReturnData reads result.id into retnum and a new dataMessage.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowdata.singleTaskItemDataInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//电子行政->新申请流程-单据提交数据
public class submit_app_items extends WorkFlowJsonBase{
    public static String optString = "submitTaskItems";

    public String app_parent="";

    public int retnum;

    public int size = 0;
    public int retStatus = 1;
    public ArrayList<singleTaskItemDataInfo> taskItemDataInfos = new ArrayList<>();
    public submit_app_items() {
        super(optString);
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();

        if(outJsonObject != null){
            try{
                JSONObject  objresult  = outJsonObject.getJSONObject("result");
                // optInt gives 0 when id is missing, so that case lands in retStatus 1 instead of
                // throwing, and arg1 is still 0 whenever result is present.
                retnum = objresult.optInt("id");
                // For example, id 42 gives retStatus 0 and id 0 gives 1.
                retStatus = retnum <= 0?1:0;
                dataMessage.arg1 = 0;
                dataMessage.obj = retnum;
                bRet = true;
            } catch (Exception e){
                Log.e(LogTAG,"" + e.getMessage());
                dataMessage.arg1 = 1;
                dataMessage.obj = retnum;
            }
        }else {
            dataMessage.arg1 = 1;
            // Here obj carries the Boolean false, not an int as on the other paths.
            dataMessage.obj = bRet;
        }
        return bRet;
    }

    @Override
    public void PacketData() {
        try {
            JSONArray jArray = new JSONArray();

            for (int i=0; i< taskItemDataInfos.size(); i++) {
                // An exception in this loop skips both puts, so optData gets neither items nor
                // app_id.
                if (taskItemDataInfos.get(i).item_type.equals("6")){
                    continue;
                }
                JSONObject jObject = taskItemDataInfos.get(i).toJsonObject();
                jArray.put(jObject);
            }

            optData.put("items", jArray);
            optData.put("app_id", app_parent);
        }catch(Exception e){
            Log.e(LogTAG,"" + e.getMessage());
        }
    }
}
