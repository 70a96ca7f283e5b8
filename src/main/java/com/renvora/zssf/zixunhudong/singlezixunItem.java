/*
 * Plain serializable record of one chat message: sender name, the dialog it belongs to, and its
 * text.
 */
package com.renvora.zssf.zixunhudong;

import java.io.Serializable;

//单条咨询消息：发送人、所在会话、内容
public class singlezixunItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String CurrentdialogId;
	public String notice;

	public singlezixunItem() {

	}
}
