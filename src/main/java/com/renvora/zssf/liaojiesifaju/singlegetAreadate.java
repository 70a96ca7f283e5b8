/*
 * Serializable record for one area, holding its name and id, both defaulting to empty strings.
 */
package com.renvora.zssf.liaojiesifaju;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singlegetAreadate extends BaseSerializableData {

	/**
	 * 查询所有地区
	 */
		private static final long serialVersionUID = 7299796305420426340L;
		public String name="";
		public String id="";
	}
