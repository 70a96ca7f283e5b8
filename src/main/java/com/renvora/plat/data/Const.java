/*
 * Process-wide mutable settings: server addresses and ports, socket timing, the current user and
 * URLs derived from the base address.
 */
package com.renvora.plat.data;

import com.renvora.plat.dataopt.fm_single_userinfo_Data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 平台的全局常量，由应用在启动时(initGlobalData)赋值
 */
public class Const {
	public static String BASE_URL = "http://203.0.113.10:9001"; // 基础地址
	public static String strAppId = "A00010"; // 应用ID
	public static String version = "2.0"; // 应用版本
	// 即时通讯配置
	public static String SERVER_ADDR = "203.0.113.30";
	public static int SERVER_PORT = 9016;
	/**
	 * Minutes: YxSocketService multiplies it by 60000 to get its socket read timeout.
	 */
	public static int HEARTBEAT_TIME = 1; // 心跳间隔时间
	/**
	 * Seconds: YxSocketService sleeps this times 1000 ms between reconnect attempts.
	 */
	public static int SOCKETRECONNECT_TIME = 3; // socket重连的时间
	public static int iTimeWuCha = 6000;
	// 附件上传的socket
	public static String UPLOAD_SERVER_IP = SERVER_ADDR;
	public static int UPLOAD_SERVER_PORT = 9017;
	public static int iSocketBufferSize = 1024;
	public static String imageDir = "/phoneshuigyimg";
	/**
	 * Built from the BASE_URL value at class load; after BASE_URL is reassigned, InitData must run
	 * to rebuild it.
	 */
	public static String JSON_INTERFACE_URL_FORSGY = BASE_URL + "/interface/nsrinterfacejson.aspx";
	public static HashMap<String, String> sysConfigMap = new HashMap<String, String>();
	// 当前用户
	public static String strUserID = "0";
	public static fm_single_userinfo_Data curUserInfo = new fm_single_userinfo_Data();
	public static ArrayList<String> BD_Listend_channels = new ArrayList<String>();

	/**
	 * 由基础地址生成其他地址，在应用赋值之后调用
	 */
	public static void InitData() {
		JSON_INTERFACE_URL_FORSGY = BASE_URL + "/interface/nsrinterfacejson.aspx";
		UPLOAD_SERVER_IP = SERVER_ADDR;
	}
}
