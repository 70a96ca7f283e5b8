/*
 * Serializable row of three strings filled by getzhengceItems and shown by zhengceAdatpter.
 */
package com.renvora.zssf.zhengcesudi;

import java.io.Serializable;

public class singlezhengceItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String time;
	public String title;
	public String contenturl;
}
