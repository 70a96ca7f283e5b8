/*
 * Builds and parses the post_answer request. Callers set qid, title, acontent, postuser and
 * postusername, PacketData copies them into optData, and ParsReturnData reads the reply's
 * result.id into dataMessage.
 */
package com.renvora.zssf.zaixianzixun;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

public class PostAnswerInfo extends JngsJsonBase {
    public PostAnswerInfo() {
        super(optString);
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();

        if (outJsonObject != null) {
            try {
                dataMessage = new Message();
                String commit_id = outJsonObject.getJSONObject("result").get("id").toString();
                dataMessage.obj = commit_id;
                // An id of "0" is treated as failure. Any other id counts as success and is kept
                // in obj.
                if (!commit_id.equals("0")) {
                    bRet = true;
                } else {
                    bRet = false;
                }
                // arg1 is 0 for success and 1 for failure. On an exception, obj holds the raw
                // reply text instead of an id.
                dataMessage.arg1 = bRet ? 0 : 1;
            } catch (Exception e) {
                dataMessage.arg1 = 1;
                dataMessage.obj = recvString;
                Log.e(LogTAG, "" + e.getMessage());
            }
        }
        return bRet;
    }

    public String title = "";
    public String acontent = "";
    public String postuser = "";
    public String postusername = "";
    public String qid = "";
    public static String optString = "post_answer";

    @Override
    public void PacketData() {
        try {
            optData.put("qid", qid);
            optData.put("title", title);
            optData.put("acontent", acontent);
            optData.put("postuser", postuser);
            optData.put("postusername", postusername);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
