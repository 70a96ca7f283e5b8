/*
 * Process-wide Android Application that, on start, restores the saved user, starts background
 * services, copies server and user settings into the platform's shared Const and starts the chat
 * SDK. onCreate fixes the order: initUserData must set Const.curUserInfo before initGlobalData
 * copies its id, and the static context and instance are stored before the chat helper and contact
 * lookups use them. getInstance_2 hands out that stored instance.
 */
package com.renvora.zssf.util;

import android.content.Context;
import android.content.Intent;

import com.baidu.lbsapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.renvora.plat.data.BaseDao;
import com.renvora.plat.data.GlobalData;
import com.renvora.plat.service.YxSocketService;
import com.renvora.plat.util.CwdtApplication;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.dataopt.zssf_single_userinfo_Date;
import com.renvora.zssf.service.notifyService;
import com.easemob.EMCallBack;

import java.util.Map;

import dravadex.huanxin.base.HXSDKHelper;
import dravadex.huanxin.base.User;
import dravadex.huanxin.chats.UserDao;

public class HygsgshApplication extends CwdtApplication {
	public static Context applicationContext;
	private static HygsgshApplication instance;
	private static final String TAG = null;
	public final String PREF_USERNAME = "username";
	public boolean m_bKeyRight = true;
	public BMapManager mBMapManager = null;

	public static CwdtApplication getInstance() {
		return getInstance_2();
	}

	public static String currentUserNick = "";

	@Override
	public void onCreate() {

		super.onCreate();

		if (Const.PUSH_TYPE == 1) {
			initBaiduPush();
		}
		initUserData();
		SDKInitializer.initialize(this);
		applicationContext = this;
		instance = this;
		initGlobalData();
		// 初始化环信
		HXSDKHelper huanxinHelper = new HXSDKHelper();
		huanxinHelper.onInit(instance);
	}

	private void initUserData() {
		// An exception anywhere in this block is swallowed, so every step after the failing one is
		// skipped and Const.curUserInfo keeps whatever it held before.
		try {
			// 数据库
			BaseDao.getDataBase(this);
			// 用户对象
			zssf_single_userinfo_Date uInfo = new zssf_single_userinfo_Date();
			uInfo.fromJsonStr(GlobalData.getSharedData("userinfo").toString());
			Const.curUserInfo = uInfo;
			// 启动代办服务
			Intent intent = new Intent(this, notifyService.class);
			startService(intent);
			// The socket service starts only for a known user (id other than "0") and only when
			// push type 0 is configured; with type 1, onCreate sets up push instead.
			if (!(Const.curUserInfo.id.equals("0")) && Const.PUSH_TYPE == 0) {
				// 启动通信服务
				Intent intentSocket = new Intent(this, YxSocketService.class);
				startService(intentSocket);
			}
		} catch (Exception e) {
		}
	}

	public HygsgshApplication() {
		super();
	}

	@Override
	public void initGlobalData() {
		com.renvora.plat.data.Const.BASE_URL = "http://203.0.113.1:9001";
		com.renvora.plat.data.Const.strAppId = "A00010";
		com.renvora.plat.data.Const.version = "2.0";
		// 即时通讯配置
		com.renvora.plat.data.Const.SERVER_ADDR = "203.0.113.2";
		com.renvora.plat.data.Const.SERVER_PORT = 9016;
		com.renvora.plat.data.Const.HEARTBEAT_TIME = 1;
		com.renvora.plat.data.Const.SOCKETRECONNECT_TIME = Const.SOCKETRECONNECT_TIME;
		com.renvora.plat.data.Const.imageDir = Const.imageDir;
		com.renvora.plat.data.Const.sysConfigMap = Const.sysConfigMap;
		// APP全局变量（时间误差、用户ID、初始化参数）
		com.renvora.plat.data.Const.iTimeWuCha = Const.iTimeWuCha;
		// Depends on initUserData having run first; the platform copy of the user is refilled
		// through a JSON round trip, and InitData runs only after every field above is set.
		com.renvora.plat.data.Const.strUserID = Const.curUserInfo.id;
		com.renvora.plat.data.Const.curUserInfo.fromJson(Const.curUserInfo.toJsonObject());
		com.renvora.plat.data.Const.InitData();
	}

	public static HygsgshApplication getInstance_2() {
		// Before onCreate has stored instance, each call returns a fresh object that is not the
		// running application.
		return instance == null ? new HygsgshApplication() : instance;
	}

	public Map<String, User> getContactList() {
		UserDao dao = new UserDao(applicationContext);
		return dao.getContactList();
	}

	public void setContactList(Map<String, User> contactList) {}

	public String getUserName() {
		return com.renvora.plat.data.Const.curUserInfo.UserAccount;
	}

	public String getPassword() {
		return null;
	}

	public void setUserName(String username) {}

	public void setPassword(String pwd) {}

	public void logout(final EMCallBack emCallBack) {}

}
