/*
 * One home-screen module description; every field is a string filled by name from JSON through
 * BaseSerializableData, including the order and shown flag.
 */
package com.renvora.plat.dataopt;

/**
 * 主界面上的一个应用模块
 */
public class single_app_info extends BaseSerializableData {
	private static final long serialVersionUID = 1L;
	public String id = "";
	public String modelclass = "";	// 模块Activity类名
	public String modeltitle = "";
	public String modelicon = "";	// 图标资源名
	public String modelindex = "";
	public String modelgroup = "";
	public String isshown = "";
}
