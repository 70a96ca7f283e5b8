/*
 * Password change against Const.Http_Login_Address for the user in Const.curUserInfo; the result
 * string is returned for the caller to judge.
 */
package com.renvora.zssf.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;
import com.renvora.zssf.data.Const;

/**
 * 修改当前用户的密码：obj为返回值，大于等于1为成功
 */
public class fm_user_change_password extends JsonBase {
	public static String optString = "fm_user_change_password";
	public String pass = "";

	public fm_user_change_password() {
		super(optString);
		interfaceUrl = Const.Http_Login_Address;
	}

	@Override
	public void prepareCustomData() {
	}

	@Override
	public void PacketData() {
		try {
			// The id comes from Const.curUserInfo, not from strUserId, so that object must be
			// filled before this request runs.
			optData.put("id", Const.curUserInfo.id);
			optData.put("password", pass);
		} catch (Exception e) {
			Log.e(LogTAG, "" + e.getMessage());
		}
	}

	@Override
	public boolean ParsReturnData() {
		dataMessage = new Message();
		if (outJsonObject == null || !outJsonObject.has("result")) {
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			return false;
		}
		// arg1 0 only says that a result came back; a result of "0" still arrives with arg1 0.
		dataMessage.arg1 = 0;
		dataMessage.obj = outJsonObject.optString("result");
		return true;
	}
}
