/*
 * Serializable record for one farm listing, holding its descriptive text, contact details,
 * address, coordinates and cover picture path as strings that default to empty, plus its attached
 * photos.
 */
package com.renvora.zssf.dataopt;

import com.renvora.plat.dataopt.BaseSerializableData;

import java.util.ArrayList;

/**
 * 一条农场信息
 */
public class singleFarmingData extends BaseSerializableData {

	private static final long serialVersionUID = -4216802695179163242L;

	public String id = ""; // ID号

	public String uid = ""; // 所属会员编号ID

	public String farmingname = ""; // 农场名称

	public String intro = ""; // 农场简介

	public String produce = ""; // 主要产品

	public String ecology = ""; // 生态环境

	public String live = ""; // 农庄生活

	public String linkman = ""; // 联系人

	public String contacus = ""; // 联系方式

	public String adkeyword = ""; // 搜索关键字

	public String address = ""; // 详细地址

	public String picpath = ""; // 宣传照（路径）

	/**
	 * Coordinates are kept as strings and default to empty, not zero.
	 */
	public String lng = ""; // 经度
	
	public String lat = ""; // 纬度

	/**
	 * Starts as an empty list rather than null, so callers can iterate or add photos without a
	 * check.
	 */
	public ArrayList<singleAttachInfo> picsInfos = new ArrayList<singleAttachInfo>();
}
