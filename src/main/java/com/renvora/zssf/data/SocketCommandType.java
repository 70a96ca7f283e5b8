/*
 * Integer codes for socket command types, held as public static fields that are not final.
 */
package com.renvora.zssf.data;

/**
 * socket指令类型类
 *
 */
public class SocketCommandType {
	
	/**
	 * 本地弹出消息
	 */
	public static int LOCAL_NOTIFY = 101;
	/**
	 * 社区自定义式样消息
	 */
	public static int COMPANY_NOTIFY = 102;
	/**
	 * 书记信箱
	 */
	public static int TCAP_INFO = 103;
	
	public static int INNER_TASK_INFO = 104;
	

}
