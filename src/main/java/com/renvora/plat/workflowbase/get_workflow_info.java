/*
 * Loads a whole workflow form in one request. PacketData sends the three ids, and ParsReturnData
 * splits the reply's result object into a Bundle under the EXT_ keys. The application object is
 * optional and items stays an ordered list. res, datas and attaches are grouped through listOf
 * into maps keyed by the owning item's id. Missing arrays give empty collections rather than an
 * error; a missing result object or a malformed element fails with arg1 1, and obj then holds
 * recvString.
 */
package com.renvora.plat.workflowbase;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowdata.singleItemResData;
import com.renvora.plat.workflowdata.singleRemoteAttacheData;
import com.renvora.plat.workflowdata.singleTaskItemDataInfo;
import com.renvora.plat.workflowdata.singleTaskItemInfo;
import com.renvora.plat.workflowdata.single_tcap_application;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

//电子行政->取流程表单:申请信息、项目定义、选项、已填内容与附件
public class get_workflow_info extends WorkFlowJsonBase {
    public static String optString = "get_workflow_info";

    public static final String EXT_APPBASEINFO = "EXT_APPBASEINFO";     //single_tcap_application
    public static final String EXT_TCAP_RES = "EXT_TCAP_RES";           //项目ID -> 选项列表
    public static final String EXT_TCAP_ITEMS = "EXT_TCAP_ITEMS";       //项目定义列表
    public static final String EXT_TCAPDATAS = "EXT_TCAPDATAS";         //项目ID -> 已填内容
    public static final String EXT_TCAPATTACHES = "EXT_TCAPATTACHES";   //项目ID -> 已传附件

    /**
     * Sent unchanged by PacketData. All three default to empty strings.
     */
    public String tcaps_id = "";
    public String tcap_application_id = "";
    public String tcap_class = "";

    public get_workflow_info() {
        super(optString);
    }

    @Override
    public boolean ParsReturnData() {
        dataMessage = new Message();
        // With no response, arg1 is 1 and obj is left null, unlike the parse-failure path.
        if (outJsonObject == null) {
            dataMessage.arg1 = 1;
            return false;
        }
        try {
            JSONObject result = outJsonObject.getJSONObject("result");
            Bundle bundle = new Bundle();

            JSONObject appObject = result.optJSONObject("application");
            // When there is no application object, EXT_APPBASEINFO is not put at all, so readers
            // must handle a missing key.
            if (appObject != null) {
                single_tcap_application app = new single_tcap_application();
                app.fromJson(appObject);
                bundle.putSerializable(EXT_APPBASEINFO, app);
            }

            ArrayList<singleTaskItemInfo> items = new ArrayList<singleTaskItemInfo>();
            JSONArray jArray = result.optJSONArray("items");
            // The null check in the loop condition lets a missing items array yield an empty list.
            for (int i = 0; jArray != null && i < jArray.length(); i++) {
                singleTaskItemInfo item = new singleTaskItemInfo();
                item.fromJson(jArray.getJSONObject(i));
                items.add(item);
            }
            bundle.putSerializable(EXT_TCAP_ITEMS, items);

            HashMap<String, ArrayList<singleItemResData>> resDatas = new HashMap<String, ArrayList<singleItemResData>>();
            jArray = result.optJSONArray("res");
            for (int i = 0; jArray != null && i < jArray.length(); i++) {
                singleItemResData res = new singleItemResData();
                res.fromJson(jArray.getJSONObject(i));
                // Options are keyed by item_type, which holds the owning item's id. For example,
                // item_types "7", "7", "9" give {"7": two options, "9": one option}.
                listOf(resDatas, res.item_type).add(res);
            }
            bundle.putSerializable(EXT_TCAP_RES, resDatas);

            HashMap<String, ArrayList<singleTaskItemDataInfo>> itemDatas = new HashMap<String, ArrayList<singleTaskItemDataInfo>>();
            jArray = result.optJSONArray("datas");
            for (int i = 0; jArray != null && i < jArray.length(); i++) {
                singleTaskItemDataInfo data = new singleTaskItemDataInfo();
                data.fromJson(jArray.getJSONObject(i));
                // Filled values are keyed by item_id, so an item with several values gets all of
                // them in one list.
                listOf(itemDatas, data.item_id).add(data);
            }
            bundle.putSerializable(EXT_TCAPDATAS, itemDatas);

            HashMap<String, ArrayList<singleRemoteAttacheData>> attaches = new HashMap<String, ArrayList<singleRemoteAttacheData>>();
            jArray = result.optJSONArray("attaches");
            for (int i = 0; jArray != null && i < jArray.length(); i++) {
                singleRemoteAttacheData attache = new singleRemoteAttacheData();
                attache.fromJson(jArray.getJSONObject(i));
                // Attachments are keyed by app_itemid, the same field that
                // WorkFlowAttachesManagerActivity sets on new attachments.
                listOf(attaches, attache.app_itemid).add(attache);
            }
            bundle.putSerializable(EXT_TCAPATTACHES, attaches);

            dataMessage.arg1 = 0;
            dataMessage.obj = bundle;
            return true;
        } catch (Exception e) {
            Log.e(LogTAG, "" + e.getMessage());
            dataMessage.arg1 = 1;
            dataMessage.obj = recvString;
            return false;
        }
    }

    /**
     * Gets or creates the list for a key. A new list is stored in the map before it is returned,
     * so adding to it updates the map.
     */
    private static <T> ArrayList<T> listOf(HashMap<String, ArrayList<T>> map, String key) {
        ArrayList<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<T>();
            map.put(key, list);
        }
        return list;
    }

    @Override
    public void PacketData() {
        try {
            optData.put("tcaps_id", tcaps_id);
            optData.put("tcap_application_id", tcap_application_id);
            optData.put("tcap_class", tcap_class);
        } catch (Exception e) {
            Log.e(LogTAG, "" + e.getMessage());
        }
    }
}
