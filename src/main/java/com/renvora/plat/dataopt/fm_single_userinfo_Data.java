package com.renvora.plat.dataopt;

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
}
