/*
 * Sends a leave application to the data interface, either as a new application or as a status
 * change with a remark. The constructor flag picks the operation name, PacketData builds the
 * matching body from askLeaveInfo, and ParsReturnData reports the returned id in arg2.
 */
package com.renvora.zssf.kaoqinguanli;

import android.os.Message;
import android.util.Log;

import com.renvora.zssf.dataopt.JngsJsonBase;
import com.renvora.zssf.dataopt.singleAskLeaveInfo;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 提交请假单：新请假单(sgy_post_askleave)，或审批、销假时改变状态(sgy_set_askleave_status，
 * 带 remark 审批意见)。arg1 0 且 arg2 &gt; 0 为成功，否则 obj 为原因
 */
public class postAskLeaveInfo extends JngsJsonBase {
	public static String optStringNew = "sgy_post_askleave";
	public static String optStringStatus = "sgy_set_askleave_status";
	/**
	 * Must be set before the request is packed; for a status change only its id is sent.
	 */
	public singleAskLeaveInfo askLeaveInfo;
	public int leavestatus; // 审批、销假后的状态
	public String remark = "";

	/** isNew 为 true 时提交新请假单，否则提交 askLeaveInfo 的新状态 leavestatus */
	public postAskLeaveInfo(boolean isNew) {
		super(isNew ? optStringNew : optStringStatus);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
		prepareCustomData();
	}

	@Override
	public void PacketData() {
		try {
			if (optString.equals(optStringNew)) {
				JSONObject jo = askLeaveInfo.toJsonObject();
				Iterator<String> keys = jo.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Copies every key of the application's JSON form into the request body at top
					// level.
					optData.put(key, jo.get(key));
				}
			} else {
				optData.put("id", askLeaveInfo.id);
				optData.put("leavestatus", leavestatus);
				optData.put("remark", remark);
			}
		} catch (Exception e) {
			Log.e(LogTAG, "" + e.getMessage());
		}
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		if (outJsonObject == null) {
			dataMessage.arg1 = 1;
			return bRet;
		}
		try {
			JSONObject result = outJsonObject.getJSONObject("result");
			dataMessage.arg1 = 0;
			// A missing id gives 0: a reply of {"id":12} yields arg2 12 with obj the result
			// object, while {"msg":"..."} yields arg2 0 with obj the message text.
			dataMessage.arg2 = result.optInt("id", 0);
			dataMessage.obj = dataMessage.arg2 > 0 ? result : result.optString("msg");
			bRet = true;
		} catch (Exception e) {
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			Log.e(LogTAG, "" + e.getMessage());
		}
		return bRet;
	}
}
