/*
 * Serializable record for one notification to display, holding id, title, content and start mode
 * as strings; id defaults to "1" and the rest to empty.
 */
package com.renvora.zssf.dataopt;

import com.renvora.plat.dataopt.BaseSerializableData;

//消息通知单条信息
public class single_notify_todisplay extends BaseSerializableData {

	private static final long serialVersionUID = 8667344914386499932L;
	public String NotifyID="1";
	public String NotifyTitle="";
	public String NotifyContent=""; 
	public String NotifyStartModel="";
	
}
