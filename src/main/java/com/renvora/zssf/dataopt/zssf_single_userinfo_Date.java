package com.renvora.zssf.dataopt;

import com.renvora.plat.dataopt.BaseSerializableData;

public class zssf_single_userinfo_Date extends BaseSerializableData{
	private static final long serialVersionUID = 1245217556809176905L;
	/**
	 * Only id and phone have defaults. Every other field stays null until set, so check it before
	 * calling methods on it.
	 */
	public String id="0";// 主键ID
	public String name; // 售农员名
	public String ct; // 标签(用作对用户的分类)
	public String password; // 用户密码
	public String phone=""; // 手机号码
	public String photo; // 照片
	public String special; // 擅长类型（擅长是什么方面的农家）
	public String sex; // 性别 0 为女 1 为男
	public String isfree; // 是否隶属于大公司（独立1、不独立为0）
	public String unitid; // 所属公司ID（用户分配任务）
	public String remark; // 签发单位（为了提供给农场任务的时候，显示是那个公司）
	public String type; // 部人员级别
	public String style; // 职业
	public String dm; // 加密字段
	public String issuedate; // 签发日期
	public String number; // 工作卡号
	public String numbertype; // 卡号类型
	public String viewkqreport; // 可查看考勤报表（1为可以）
	public String chaosong_type; // 请假抄送人，可查看局内请假报表（1为是）
	
}
