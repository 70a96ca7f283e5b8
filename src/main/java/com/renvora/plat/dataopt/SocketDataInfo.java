/*
 * One pushed command, filled by YxSocketService from the cmd and art keys of a line.
 */
package com.renvora.plat.dataopt;

import java.io.Serializable;

/**
 * 推送socket收到的一条指令
 */
public class SocketDataInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int SocketCommand;	// 指令类型
	public String ArtData = "";	// 指令数据（记录ID）
}
