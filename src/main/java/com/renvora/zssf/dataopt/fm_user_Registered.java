/*
 * Registration against Const.Http_Login_Address with account, password and display name. The
 * server's result is handed back as a string, and the caller decides what it means.
 */
package com.renvora.zssf.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;
import com.renvora.zssf.data.Const;

/**
 * 用户注册：obj为返回值，大于等于1为新用户ID，-2表示用户名已存在
 */
public class fm_user_Registered extends JsonBase {
	public static String optString = "fm_user_registered";
	public String account = "";
	public String pass = "";
	public String nicheng = "";

	public fm_user_Registered() {
		super(optString);
		interfaceUrl = Const.Http_Login_Address;
	}

	@Override
	public void prepareCustomData() {
	}

	@Override
	public void PacketData() {
		try {
			optData.put("account", account);
			optData.put("password", pass);
			optData.put("name", nicheng);
		} catch (Exception e) {
			Log.e(LogTAG, "" + e.getMessage());
		}
	}

	@Override
	public boolean ParsReturnData() {
		dataMessage = new Message();
		// arg1 is 1 only when there is no JSON or no result key.
		if (outJsonObject == null || !outJsonObject.has("result")) {
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			return false;
		}
		// Any result counts as success here, so "-2" also arrives with arg1 0 and the caller must
		// compare the value itself.
		dataMessage.arg1 = 0;
		dataMessage.obj = outJsonObject.optString("result");
		return true;
	}
}
