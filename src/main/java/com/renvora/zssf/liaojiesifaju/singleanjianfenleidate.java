/*
 * Serializable record holding a case category's name and id, both defaulting to empty strings.
 */
package com.renvora.zssf.liaojiesifaju;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singleanjianfenleidate extends BaseSerializableData {

	/**
	 * 案件分类
	 */
		private static final long serialVersionUID = 7299796305420426340L;
		public String TypeName="";
		public String Id="";
	}
