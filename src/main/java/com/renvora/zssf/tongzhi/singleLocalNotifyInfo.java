/*
 * A serializable record of one notice, filled from the server's notice lists. Read state defaults
 * to "0" and status defaults to 0.
 */
package com.renvora.zssf.tongzhi;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singleLocalNotifyInfo extends BaseSerializableData
{
	public String id;
	public int status=0;
	public String name; //发布者姓名
	public String navtitle; // 主题
	public String postdate; //发布时间
	public  String hasread = "0";//是否已读
	public  String readcount;
	private static final long serialVersionUID = -7466797895334239243L;
}
