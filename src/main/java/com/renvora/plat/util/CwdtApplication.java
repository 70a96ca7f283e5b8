package com.renvora.plat.util;

import android.app.Application;
import android.content.Context;

import com.renvora.plat.data.GlobalData;

/**
 * 平台的 Application 基类：保存应用的 Context，初始化 GlobalData。
 * 子类在 onCreate 中按自己的顺序调用 initGlobalData()。
 */
public abstract class CwdtApplication extends Application {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		GlobalData.init(this);
	}

	/** 应用的 Context；onCreate 之前为 null */
	public static Context getAppContext() {
		return appContext;
	}

	/** 启动百度推送 */
	public void initBaiduPush() {
		Tools.startBaiduPush(this);
	}

	/** 设置平台常量（地址、应用编号等） */
	public abstract void initGlobalData();
}
