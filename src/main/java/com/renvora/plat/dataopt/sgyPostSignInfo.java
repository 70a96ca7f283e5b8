/*
 * Posts one sign-in or sign-out: each field of ssInfo is copied into optData, and the reply's
 * result object decides the message. ssInfo must be set before running, or PacketData logs a
 * NullPointerException and the request is sent without it.
 */
package com.renvora.plat.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.zssf.dataopt.singleSignInfo;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 提交签到、签退：arg1 0 且 arg2 &gt; 0 时 obj 为返回的JSONObject(statusNameAll)，
 * arg2 &lt;= 0 时 obj 为服务器给出的原因
 */
public class sgyPostSignInfo extends JsonBase {
	public static String optString = "sgy_post_signinfo";
	public singleSignInfo ssInfo;

	public sgyPostSignInfo() {
		super(optString);
		interfaceUrl = Const.BASE_URL + "/Interface/sgydatainterface.ashx";
		prepareCustomData();
	}

	@Override
	public void prepareCustomData() {
		strUserId = Const.strUserID;
	}

	@Override
	public void PacketData() {
		try {
			JSONObject jo = ssInfo.toJsonObject();
			Iterator<String> keys = jo.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Copied key by key because optData already holds currentpage, which replacing the
				// whole object would drop.
				optData.put(key, jo.get(key));
			}
			// Put last, so it overrides a same-named key from the loop.
			optData.put("signedid", ssInfo.signedid);
		} catch (Exception e) {
			Log.e(LogTAG, "" + e.getMessage());
		}
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		if (outJsonObject == null) {
			// RunData also puts the raw reply text in obj for this case.
			dataMessage.arg1 = 1;
			return bRet;
		}
		try {
			JSONObject result = outJsonObject.getJSONObject("result");
			dataMessage.arg1 = 0;
			// arg1 0 only means a result object was read; arg2 holds the outcome, e.g. {"id":12}
			// gives arg2 12 with the whole result in obj, while {"id":0,"msg":"x"} gives arg2 0
			// with "x" in obj.
			dataMessage.arg2 = result.optInt("id", 0);
			if (dataMessage.arg2 > 0) {
				dataMessage.obj = result;
			} else {
				dataMessage.obj = result.optString("msg");
			}
			bRet = true;
		} catch (Exception e) {
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			Log.e(LogTAG, "" + e.getMessage());
		}
		return bRet;
	}
}
