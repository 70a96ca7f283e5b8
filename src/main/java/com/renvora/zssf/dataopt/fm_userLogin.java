/*
 * Login request that posts account and pass to Const.Http_Login_Address. When the result array is
 * non-empty, its first element is parsed into a zssf_single_userinfo_Date and returned in
 * dataMessage.obj with arg1 0.
 */
package com.renvora.zssf.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;
import com.renvora.zssf.data.Const;

import org.json.JSONArray;

/**
 * 用户登录：成功时arg1为0，obj为用户信息
 */
public class fm_userLogin extends JsonBase {
	public static String optString = "fm_user_login";
	public String account = "";
	public String pass = "";

	public fm_userLogin() {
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
		} catch (Exception e) {
			Log.e(LogTAG, "" + e.getMessage());
		}
	}

	@Override
	public boolean ParsReturnData() {
		dataMessage = new Message();
		// Failure is the default, so every early return and the exception path report arg1 1
		// without setting it again.
		dataMessage.arg1 = 1;
		if (outJsonObject == null) {
			return false;
		}
		try {
			JSONArray jaArray = outJsonObject.getJSONArray("result");
			// An empty array returns false with obj left null; only JSON errors put the raw reply
			// in obj.
			if (jaArray.length() > 0) {
				zssf_single_userinfo_Date userinfo = new zssf_single_userinfo_Date();
				userinfo.fromJson(jaArray.getJSONObject(0));
				dataMessage.arg1 = 0;
				dataMessage.obj = userinfo;
				return true;
			}
		} catch (Exception e) {
			dataMessage.obj = recvString;
			Log.e(LogTAG, "" + e.getMessage());
		}
		return false;
	}
}
