/*
 * Serializable record for one document entry; all eight string fields default to empty strings
 * rather than null.
 */
package com.renvora.zssf.liaojiesifaju;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singlewendangdate extends BaseSerializableData {

	/**
	 * 文档类实体类
	 */
		private static final long serialVersionUID = 7299796305420426340L;
		public String type="";
		public String  id="";
		public String title="";
		public String original="";
		public String preid="";
	    public String linktype="";
	    public String shuzi="";
	    public String ct="";
	}
