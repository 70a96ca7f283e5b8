/*
 * Serializable string pair; xianluAdatpter shows neirong and picks its icon from leixing.
 */
package com.renvora.zssf.zhaolvshi_map;

import java.io.Serializable;

public class singlexianluItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public String neirong;
	public String leixing;
}
