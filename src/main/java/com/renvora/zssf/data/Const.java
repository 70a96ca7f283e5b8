/*
 * Holds the app's fixed server addresses, port, app id and timing values as constants. A few
 * public static fields act as process-wide shared state, such as the signed-in user, the current
 * area and dialog id, and a configuration map. Most endpoint URLs are built at class load by
 * appending a path to BASE_URL. The air-classroom request classes import a different Const, from
 * the platform package, for their endpoint.
 */
package com.renvora.zssf.data;

import com.renvora.zssf.dataopt.zssf_single_userinfo_Date;
import com.renvora.zssf.yuyuepaidui.single_area_data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 该类主要是存储地址常量
 */
public class Const {
	public static final String BASE_URL = "http://203.0.113.10:9001"; // 基础地址
    public static final String Http_Login_Address = "http://203.0.113.20:9001/interface/areainfointerface.aspx";

    public static final String SERVER_ADDR = "203.0.113.30";
    public static final int SERVER_PORT = 9016;

    public static final String STATICADDR = "203.0.113.20";
    public static final String strAppId = "A00010"; // 应用ID

    public static final String version = "2.0";     // 应用版本

    /**
     * Not final, so it can be changed at run time, unlike the constants around it.
     */
    public static int PUSH_TYPE = 1;//消息推送类型
    public static final int NotifyId = 12;//客户端通知索引号
    public static final int HEARTBEAT_TIME = 1;//心跳间隔时间
    public static final int NONE_NETWORK_WAIT_TIME = 60; // 网络尝试连接时间
    public static int iTimeWuCha = 6000;
    public static final int RETRYCOUNT = 5; // 网络连接尝试次数
    public static int SOCKETRECONNECT_TIME = 3; // 客户端socket 重连的时间

    public static final int NOTIFY_KEEPIN = 10;
    public static final int NOTIFY_MSG = 101;
    public static final int NOTIFY_TCAP = 102;
    public static final int NOTIFY_LOCALNOTIFY = 103;
    public static final int NOTIFY_LEAVEOFF = 104;

    /**
     * Each of these URLs is BASE_URL plus a fixed path, so changing BASE_URL moves them all
     * together. The addresses written out in full elsewhere in this class do not follow it.
     */
    public static final String LOCAL_NOTIFY_READ_URL = BASE_URL + "/interface/readlocalnotify.aspx";    //读取本地通知接口地址
    public static final String ACTIVITY_READ_URL = BASE_URL + "/interface/readactivity.aspx";    //读取活动接口地址
    public static final String NEWS_READ_URL = BASE_URL + "/interface/readnews.aspx";    //读取新闻接口地址
    public static final String KNOWLEDGE_READ_URL = BASE_URL + "/interface/readknowledge.aspx";    //读取知识接口地址
    public static final String LOCAL_NOTIFY_READ_Datail = BASE_URL + "/interface/readnotifyresult.aspx";
    public static final String KAOQIN_REPORT_URL = BASE_URL + "/interface/SignedOn.aspx";   //考勤的上报
    public static final String RIZHIPIC_UPLOAD_URL = BASE_URL + "/interface/attachepost.aspx";   //上传图片
    public static final String ROLLING_PIC_READ_URL = BASE_URL + "/Interface/rollingread.aspx";   //读取滚动图片


    public static final String JSON_CHATGROUP_URL = BASE_URL + "/Interface/sgydatainterface.ashx";   //群组消息接口
    public static final String JSON_ZIXUN_URL = BASE_URL + "/Interface/nsrdatainterface.ashx";   //新闻消息接口
    /**
     * An alias: the general JSON endpoint is the same string as the chat-group one.
     */
    public static final String JSON_INTERFACE_URL = JSON_CHATGROUP_URL;
    public static final String paidui_Address = "http://203.0.113.20:9002/interface/nsrinterfacejson.aspx"; //预约排队接口地址

    public static final String JSON_INTERFACE_URL_FORSGY1 = "http://203.0.113.10:9001/interface/nsrinterfacejson.aspx";

    /**
     * Shared mutable state that any code in the process can read and write; it is not persisted,
     * so it resets each time the process starts.
     */
    public static String strCurrentdialogId = "";                //当前所在的dialogid


    /**
     * Stays null until some code assigns the chosen area, so readers must check for null.
     */
    public static single_area_data curArea_data = null;
    public static String urlhead1 = "http://203.0.113.10:9001/interface/sgydatainterface.ashx";
    public static String FaGui_READ_URL ="http://203.0.113.20:9020/interface/readfagui.aspx";    //读取法规内容接口地址
    /**
     * Non-final, so these URLs can be reassigned at run time, but their initial values are
     * computed once from BASE_URL when the class loads.
     */
    public static String urlhead_read = BASE_URL + "/interface/readwordcontent.aspx";
    public static String urlhead_Json = BASE_URL + "/interface/datainterface.aspx";
    public static String urlread_word1 = BASE_URL + "/interface/readinformation.aspx";
    public static String urlread_word2 = BASE_URL + "/interface/readworkingtrend.aspx";
    /**
     * 本地数据的位置存放
     */
    public static String imageDir = "/phoneshuigyimg";

    /**
     * =============================
     * 公共数据存放
     * =============================
     */
    public static HashMap<String, String> sysConfigMap = new HashMap<String, String>();
    /**
     * Created when the class loads, so it is non-null unless reassigned; every screen shares this
     * one instance.
     */
    public static zssf_single_userinfo_Date curUserInfo = new zssf_single_userinfo_Date();
    public static String APP_DATAS_TAG = "APP_DATAS_TAG";
    public static String strStyle = "";
    public static String nHasStartFlag = "0";
    public static ArrayList<String> WeiduId = new ArrayList<String>();
}
