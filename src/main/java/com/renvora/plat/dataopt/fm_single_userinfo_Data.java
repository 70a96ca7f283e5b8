/*
 * Platform user record filled by reflection, with a fallback for user JSON that uses shorter keys.
 */
package com.renvora.plat.dataopt;

import org.json.JSONObject;

/**
 * 平台用户信息，UserId为"0"表示未登录
 */
public class fm_single_userinfo_Data extends BaseSerializableData {
	private static final long serialVersionUID = 1L;
	public String UserId = "0";
	public String UserAccount = "";
	public String UserName = "";
	public String Password = "";
	public String Telephone = "";
	public String chaosong_type = "";
	public String viewkqreport = "";

	/**
	 * 也能从应用的用户信息(id, name, phone)取值，登录后两者一致
	 */
	@Override
	public boolean fromJson(JSONObject js) {
		boolean bRet = super.fromJson(js);
		// Only when UserId is absent: id goes to UserId, name to UserName, and phone to both
		// UserAccount and Telephone; e.g. {"id":"7","name":"a","phone":"p1"} gives UserId "7" and
		// UserAccount "p1".
		if (!js.has("UserId") && js.has("id")) {
			UserId = js.optString("id");
			UserName = js.optString("name");
			UserAccount = js.optString("phone");
			Telephone = js.optString("phone");
		}
		return bRet;
	}
}
