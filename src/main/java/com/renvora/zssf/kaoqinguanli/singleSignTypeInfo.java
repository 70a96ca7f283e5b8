/*
 * Holds one attendance type as three strings, filled by getSignTypeInfos through fromJson.
 */
package com.renvora.zssf.kaoqinguanli;

import com.renvora.plat.dataopt.BaseSerializableData;

//考勤类型
public class singleSignTypeInfo extends BaseSerializableData {

	private static final long serialVersionUID = 1L;

	public String id = ""; // 考勤类型ID，-1 考勤记录，-2 请假销假
	public String name = ""; // 考勤类型名称
	public String signtype = ""; // 签到类型：1、签到；2、签退
}
