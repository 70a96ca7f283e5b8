/*
 * Serializable record of three strings, total, use and leave, which stay null until set.
 */
package com.renvora.zssf.liaojiesifaju;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singleyuyuerenshuItem extends BaseSerializableData{

	private static final long serialVersionUID = 1L;
	public String total;
	public String use;
	public String leave;
 
}
