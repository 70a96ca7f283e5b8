/*
 * Fetches the department list. PacketData adds no parameters, and ParsReturnData turns each
 * element of the result array into a singleDepartmentData, delivering the list in dataMessage.obj
 * with arg1 0.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowdata.singleDepartmentData;

import org.json.JSONArray;

import java.util.ArrayList;

//电子行政->机构列表(单选机构项用)
public class get_department_infos extends WorkFlowJsonBase {
    public static String optString = "get_department_infos";

    public get_department_infos() {
        super(optString);
    }

    @Override
    public boolean ParsReturnData() {
        dataMessage = new Message();
        // With no response at all, the request fails with arg1 1 and obj stays empty.
        if (outJsonObject == null) {
            dataMessage.arg1 = 1;
            return false;
        }
        try {
            ArrayList<singleDepartmentData> departments = new ArrayList<singleDepartmentData>();
            JSONArray jArray = outJsonObject.getJSONArray("result");
            for (int i = 0; i < jArray.length(); i++) {
                singleDepartmentData department = new singleDepartmentData();
                department.fromJson(jArray.getJSONObject(i));
                departments.add(department);
            }
            dataMessage.arg1 = 0;
            dataMessage.obj = departments;
            return true;
        } catch (Exception e) {
            Log.e(LogTAG, "" + e.getMessage());
            // A missing or malformed result array also fails, but obj carries recvString so the
            // raw reply can be inspected. An empty array succeeds with an empty list.
            dataMessage.arg1 = 1;
            dataMessage.obj = recvString;
            return false;
        }
    }

    @Override
    public void PacketData() {
    }
}
