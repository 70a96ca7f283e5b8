/*
 * Builds the request that books an appointment under the operation name "nsr_post_yyinfo" and
 * reads the booking that comes back. The caller fills the public string fields, PacketData copies
 * them into optData, and ParsReturnData reads the first element of the reply's "result" array.
 * When that element carries a booking number, ParsReturnData builds sub_single_data from it and
 * sets biaoji. The hall and group display names are taken from static fields of yuyueActivity, not
 * from the reply. Callers read sub_single_data and biaoji only after parsing.
 */
package com.renvora.zssf.yuyuepaidui;

import android.app.ProgressDialog;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.zssf.dataopt.JngsJsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sendcommit extends JngsJsonBase {

    /**
     * Passed to the base constructor, so changing this static value affects only instances created
     * afterwards.
     */
    public static String optString = "nsr_post_yyinfo";

    public String uid;
    public ArrayList<single_yuyue_data> retRows = null;
    public single_yuyue_data sub_single_data;
    /**
     * Set true only when a booking number longer than one character comes back; nothing in this
     * class sets it back to false, so a reused instance keeps true.
     */
    boolean biaoji=false;

    private ProgressDialog progressdialog;

    public String datingdaima = "";
    public String yewufenzu = "";
    public String datingdaimaNO = "";
    public String yewufenzuNO = "";
    public String strPhone = "";
    public String riqiString = "";
    public String kaishishijian = "";
    public String jiezhishijian = "";
    public String timedate="";
    public String yyxlh = "";
    public String taxcode = "";
    /**
     * PacketData sends the literal "4" rather than this field, so changing the field does not
     * change the request.
     */
    public String qdly="4";
    public int nRet = -1;
    public String biaozhiString="";

    /**
     * 构造函数
     */
    public sendcommit() {
        super(optString);
        interfaceUrl = Const.JSON_INTERFACE_URL_FORSGY;

        retRows = new ArrayList<single_yuyue_data>();
    }

    @Override
    public boolean ParsReturnData() {
        // A new Message replaces dataMessage on every parse, including when there is no reply
        // object.
        dataMessage = new Message();
        if (this.outJsonObject != null) {
            try {

                // A missing "result" key or an empty array throws here; the catch below logs it
                // and the method returns false.
                JSONArray jaArray = outJsonObject.getJSONArray("result");

                JSONObject js = jaArray.getJSONObject(0);
                biaozhiString = js.getString("YYXLH");
                // A value of one character or less, for example "0", leaves sub_single_data unset
                // (null on a fresh instance) and biaoji unchanged. The method still returns true.
                if(biaozhiString!=null && biaozhiString.length()>1)
                {
                    biaoji=true;
                    sub_single_data = new single_yuyue_data();
                    sub_single_data.datingdaimaNO = js.getString("DT_DM");
                    sub_single_data.yewufenzuNO = js.getString("YWFZ_DM");
                    // Display names come from yuyueActivity statics, so those must be set before
                    // the reply is parsed.
                    sub_single_data.datingdaima = yuyueActivity.nameString;
                    sub_single_data.yewufenzu = yuyueActivity.yewufenzuname;
                    sub_single_data.yyxlh = js.getString("YYXLH");
                    sub_single_data.riqiString = js.getString("YYRQ");
                    sub_single_data.kaishishijian = js.getString("KSSJ");
                    sub_single_data.jiezhishijian = js.getString("JZSJ");
                }

                // True means the reply parsed, not that a booking was made; check biaoji for that.
                return true;
            } catch (Exception ex) {
                Log.e(LogTAG, "" + ex.getMessage());
            }
            return false;
        }

        return false;
    }

    @Override
    public void prepareCustomData() {

    }

    @Override
    public void PacketData() {
        try {
            // The NO code fields, strPhone and yyxlh are not sent. If a put throws, the exception
            // is logged and the remaining keys are skipped.
            optData.put("code", taxcode);
            optData.put("dtdm", datingdaima);
            optData.put("ywfz", yewufenzu);
            optData.put("yyrq",riqiString);
            optData.put("kssj", kaishishijian);
            optData.put("jzsj", jiezhishijian);
            optData.put("timedate", timedate);
            optData.put("qdly", "4");
        } catch (Exception ex) {
            Log.e(LogTAG, "" + ex.getMessage());
        }
    }
}
