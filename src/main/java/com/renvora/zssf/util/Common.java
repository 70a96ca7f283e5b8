package com.renvora.zssf.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.renvora.plat.util.CwdtApplication;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.dataopt.single_notify_todisplay;

import java.util.List;

/**
 * 应用的公共方法
 */
public class Common {
	private static final String CHANNEL_ID = "zssf_notify";

	/**
	 * 在通知栏显示通知，点击打开NotifyStartModel指定的界面
	 */
	public static void ShowNotify(single_notify_todisplay sntd) {
		Context context = CwdtApplication.getAppContext();
		try {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(context, Class.forName(sntd.NotifyStartModel));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pi = PendingIntent.getActivity(context, Integer.parseInt(sntd.NotifyID), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= 26) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知", NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(context);
			}
			builder.setSmallIcon(R.drawable.ic_notify).setContentTitle(sntd.NotifyTitle)
					.setContentText(sntd.NotifyContent).setContentIntent(pi).setAutoCancel(true);
			nm.notify(Integer.parseInt(sntd.NotifyID), builder.build());
		} catch (Exception e) {
			Log.e("Common", "" + e.getMessage());
		}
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
		return str.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
	}
}
