/*
 * Serializable record for one log entry with its text, picture URL, author, company name and
 * point. logcontent and postdate start as null, unlike the other strings.
 */
package com.renvora.zssf.zaixianzixun;

import com.renvora.plat.dataopt.BaseSerializableData;

/*
 * 单个咨询信息
 * 日志
 */
public class singlezixunData extends BaseSerializableData {

	private static final long serialVersionUID = 2878005014587157160L;

	public String id = "0";

    public String logcontent;

    public String picurl = "";

    public String uid = "0";

    public String username = "";

    public String yidurenshu = "";

    public String company_name = ""; //帮扶企业名称
    
    public String postdate;

    public String point = "";

    public int shaixuan = 0;

}
