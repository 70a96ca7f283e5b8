/*
 * Serializable id and name pair for one search-filter choice; the default id "0" means no filter.
 */
package com.renvora.zssf.dataopt;

import java.io.Serializable;

//搜索类型信息
public class singleSearchType implements Serializable{

	private static final long serialVersionUID = -1742040745937089362L;
	public String id="0";
	public String name="";
	public String stype=""; //1 地区	2 品种
	
}
