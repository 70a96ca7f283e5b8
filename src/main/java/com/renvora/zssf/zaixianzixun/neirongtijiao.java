/*
 * Submits a new question under the operation "post_question". PacketData sends title, content,
 * recipient, user names, type and the public flag. ParsReturnData reads result.id from the reply:
 * an id of "0" counts as failure, and any other id as success, with the id string as obj. With no
 * reply object, the new Message keeps arg1 0 and no obj, and the method returns false. A parse
 * error gives arg1 1 with the raw reply text recvString as obj.
 */
package com.renvora.zssf.zaixianzixun;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;

public class neirongtijiao extends JngsJsonBase {
    public static  String optString = "post_question"; //指定方法名

    public String title = "";
    public String qcontent = "";

    public String touser = "";
    public String postusername = "";
    public String tousername = "";
    public String qtype;
    /**
     * Both qtype and ispublic start null, so unless a caller sets them, put drops their keys from
     * the request.
     */
    public String ispublic;

    public neirongtijiao() {
        super(optString);
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();

        if (this.outJsonObject == null) {


        } else {

            try {
                dataMessage = new Message();
                // The id is read through toString, so a numeric 0 and the string "0" both compare
                // equal to "0".
                String commit_id = this.outJsonObject.getJSONObject("result").get("id").toString();
                dataMessage.obj = commit_id;
                // Example: an id of "125" gives true and arg1 0, while "0" gives false and arg1 1,
                // with "0" still placed in obj.
                bRet = commit_id.equals("0") ? false : true;
                dataMessage.arg1 = bRet ? 0 : 1; //0表示成功，1表示失败

            } catch (Exception e) {
                dataMessage.arg1 = 1;
                // On failure the caller receives the unparsed reply text instead of an id, so it
                // can show or log it.
                dataMessage.obj = recvString;

                Log.e(LogTAG, "" + e.getMessage());
            }
        }
        return  bRet;
    }

    @Override
    public void PacketData() {
        try {
            optData.put("title", title);
            optData.put("qcontent", qcontent);
            optData.put("touser", touser);
            optData.put("postusername", postusername);
            optData.put("tousername", tousername);
            optData.put("qtype", qtype);
            optData.put("ispublic", ispublic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
