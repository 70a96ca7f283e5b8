/*
 * Serializable holder for one message's id, title, content and sender.
 */
package com.renvora.zssf.dataopt;

import java.io.Serializable;

public class PredoContentInfo  implements Serializable{

	private static final long serialVersionUID = -1;
	public String id;//id
	public String msg_title;// 内容标题
	public String msg_content;// 内容
	public String msg_sender;//发送人
}
