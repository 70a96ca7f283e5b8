/*
 * Plain serializable record of one chat group: the dialogId from the server and its name.
 */
package com.renvora.zssf.zixunhudong;

import java.io.Serializable;

//单个咨询群组（会话），dialogId用作推送的标签
public class singlebaiduyuntuisonglistItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String dialogId;
	public String name;

	public singlebaiduyuntuisonglistItem() {

	}
}
