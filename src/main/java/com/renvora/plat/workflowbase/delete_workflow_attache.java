/*
 * Request that deletes one uploaded attachment by id. It reports success only when the server's
 * result object carries an id above zero.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

//电子行政->删除已上传的附件
public class delete_workflow_attache extends WorkFlowJsonBase {
    public static String optString = "delete_workflow_attache";

    public String attacheid = "0";

    public delete_workflow_attache() {
        super(optString);
    }

    @Override
    public boolean ParsReturnData() {
        dataMessage = new Message();
        // Starts as failure, so a null response, a parse error or an id of zero or below all leave
        // arg1 at 1.
        dataMessage.arg1 = 1;
        if (outJsonObject != null) {
            try {
                JSONObject rejobj = outJsonObject.getJSONObject("result");
                if (rejobj.getInt("id") > 0) {
                    dataMessage.arg1 = 0;
                    // Echoes the requested id so the receiver knows which entries to drop.
                    dataMessage.obj = attacheid;
                    return true;
                }
            } catch (Exception e) {
                Log.e(LogTAG, "" + e.getMessage());
            }
        }
        return false;
    }

    @Override
    public void PacketData() {
        try {
            optData.put("id", attacheid);
        } catch (Exception e) {
            Log.e(LogTAG, "" + e.getMessage());
        }
    }
}
