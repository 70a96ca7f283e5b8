/*
 * Holds five star-level counts as strings, each "0" until set, serializable through its base
 * class.
 */
package com.renvora.zssf.liaojiesifaju;

import com.renvora.plat.dataopt.BaseSerializableData;

/**
 * 律师评价的星级人数：一星到五星各有多少人
 */
public class singlepingjaiData extends BaseSerializableData {
	private static final long serialVersionUID = 1L;
	public String one = "0";
	public String two = "0";
	public String three = "0";
	public String four = "0";
	public String five = "0";
}
