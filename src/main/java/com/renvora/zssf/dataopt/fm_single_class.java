/*
 * One class row with string id, name, ctype and remark, filled from JSON by fm_get_class_list
 * through the inherited fromJson.
 */
package com.renvora.zssf.dataopt;

import com.renvora.plat.dataopt.BaseSerializableData;

public class fm_single_class extends BaseSerializableData{
	private static final long serialVersionUID = -1742040745937089362L;
	
	public String id = "";
	public String name = "";
	public String ctype = "";
	public String remark = "";

}
