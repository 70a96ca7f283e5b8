/*
 * Holds static helpers for notifications, push tags and HTML text.
 */
package com.renvora.zssf.util;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.renvora.plat.util.CwdtApplication;
import com.renvora.zssf.dataopt.single_notify_todisplay;
import com.renvora.zssf.service.notifyService;

import java.util.List;

/**
 * 应用的公共方法
 */
public class Common {
	/**
	 * 在通知栏显示通知：交给notifyService显示，点击打开NotifyStartModel指定的界面
	 */
	public static void ShowNotify(single_notify_todisplay sntd) {
		// The notification is not shown here: it is broadcast with the data attached, and whatever
		// receives notifyService.BROADCAST_START_NOTIFY displays it.
		Intent intent = new Intent(notifyService.BROADCAST_START_NOTIFY);
		intent.putExtra(notifyService.EXTRA_NOTIFY_DATA, sntd);
		CwdtApplication.getAppContext().sendBroadcast(intent);
	}

	/**
	 * 取消百度推送的标签
	 */
	public static void delBaiduTags(Context context, List<String> tags) {
		PushManager.delTags(context, tags);
	}

	/**
	 * 去掉文字中的HTML标记
	 */
	public static String filterHtml(String str) {
		if (str == null) {
			return "";
		}
		// For example, "<p>a&nbsp;b</p> " becomes "a b", and a null input gives "".
		return str.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
	}
}
