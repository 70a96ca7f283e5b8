/*
 * Request for the "get_huanxin_inner_friends" operation. PacketData puts strFriendString under
 * "friends" in optData, and ParsReturnData turns the response's "result" array into phone and
 * head-image pairs in retRows.
 */
package dravadex.huanxin.base;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getHuanXinFriends extends JsonBase {
    public static String optString = "get_huanxin_inner_friends";
    public ArrayList<singleHuanXinUserInfo> retRows;
    public String strFriendString = "";
    public getHuanXinFriends() {
        super(optString);
        this.interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
        // Created once and only appended to, so parsing twice on one instance accumulates
        // duplicate rows.
        this.retRows = new ArrayList<singleHuanXinUserInfo>();
    }
    @Override
    public void prepareCustomData() {}
    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        // A null response returns false and leaves retRows untouched.
        if (outJsonObject != null) {
            try {
                JSONArray jaArray = this.outJsonObject.getJSONArray("result");
                for (int i = 0; i < jaArray.length(); i++) {
                    JSONObject js = jaArray.getJSONObject(i);
                    singleHuanXinUserInfo snInfo = new singleHuanXinUserInfo();
                    // A missing "friend" or "headimage" key throws, so the catch returns false
                    // while keeping rows added before the failing element.
                    snInfo.strPhoneString = js.getString("friend");
                    snInfo.strHeadUrlString = js.getString("headimage");
                    this.retRows.add(snInfo);
                }
                return true;
            } catch (Exception e) {
                Log.e(LogTAG, "" + e.getMessage());
            }
        }
        return bRet;
    }
    @Override
    public void PacketData() {
        try {
            // A failed put is only logged, leaving optData without "friends".
            this.optData.put("friends", this.strFriendString);
        } catch (Exception e) {
            Log.e(LogTAG, "" + e.getMessage());
        }
    }
}
