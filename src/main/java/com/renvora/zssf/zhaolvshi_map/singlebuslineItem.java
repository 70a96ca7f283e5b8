/*
 * Serializable record of plain public fields, four strings and two ints, with no defaults or
 * checks.
 */
package com.renvora.zssf.zhaolvshi_map;

import java.io.Serializable;

public class singlebuslineItem implements Serializable{

	private static final long serialVersionUID = 1L;
	public String xianluid;
	public String xianlu;
	public int buxingchangdu;
	public String changdu;
	public String shijian;
	public int shijian_int;
}
