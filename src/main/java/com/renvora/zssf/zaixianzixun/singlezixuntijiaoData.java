/*
 * Serializable holder for a log to be submitted: its text, point and company id, each defaulting
 * to "".
 */
package com.renvora.zssf.zaixianzixun;

import com.renvora.plat.dataopt.BaseSerializableData;

/*
 * 单个咨询信息
 * 日志
 */
public class singlezixuntijiaoData extends BaseSerializableData {

	private static final long serialVersionUID = 2878005014587157160L;

	public String logcontent = "";

    public String point = "";
    
    public String company_id = "";

}
