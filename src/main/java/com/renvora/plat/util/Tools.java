package com.renvora.plat.util;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.renvora.plat.data.Const;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通用工具方法
 */
public class Tools {

	private static final String LogTag = "Tools";

	/** 用应用的 Context 显示提示 */
	public static void ShowToast(String msg) {
		ShowToast(CwdtApplication.getAppContext(), msg);
	}

	/** 显示提示；可在任意线程调用 */
	public static void ShowToast(final Context context, final String msg) {
		if (context == null) {
			Log.e(LogTag, "ShowToast without a Context: " + msg);
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/** 发送广播 */
	public static void SendBroadCast(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}

	/** 发送广播，bundle 作为 extras */
	public static void SendBroadCast(Context context, String action, Bundle bundle) {
		Intent intent = new Intent(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.sendBroadcast(intent);
	}

	/** 发送广播，每一项作为一个字符串 extra */
	public static void SendBroadCast(Context context, String action, HashMap<String, String> data) {
		Intent intent = new Intent(action);
		if (data != null) {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		context.sendBroadcast(intent);
	}

	/** 图片目录（外部存储 + Const.imageDir）下名为 name 的文件；目录不存在时创建，失败返回 null */
	public static File getImageFileByName(String name) {
		try {
			String dirName = Const.imageDir == null ? "" : Const.imageDir;
			File dir = new File(Environment.getExternalStorageDirectory() + dirName);
			if (!dir.isDirectory() && !dir.mkdirs()) {
				Log.e(LogTag, "无法创建图片目录 " + dir);
				return null;
			}
			return new File(dir, name);
		} catch (Exception e) {
			Log.e(LogTag, "getImageFileByName: " + e);
			return null;
		}
	}

	/** 当前时间 yyyyMMddHHmmss，用作文件名 */
	public static String getFileCurrDateStr() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
	}

	/** 按比例缩小图片，使其不超过 w×h；已经够小时原样返回 */
	public static Bitmap CompressImage(Bitmap bitmap, int w, int h) {
		if (bitmap == null || w <= 0 || h <= 0) {
			return bitmap;
		}
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		float scale = Math.min((float) w / bw, (float) h / bh);
		if (scale >= 1f) {
			return bitmap;
		}
		int nw = Math.max(1, Math.round(bw * scale));
		int nh = Math.max(1, Math.round(bh * scale));
		return Bitmap.createScaledBitmap(bitmap, nw, nh, true);
	}

	/** 设置百度推送的标签 */
	public static void setBaiduTags(Context context, List<String> tags) {
		try {
			PushManager.setTags(context, tags);
		} catch (Exception e) {
			Log.e(LogTag, "setBaiduTags: " + e);
		}
	}

	/** 启动百度推送，api key 取自应用的 meta-data "api_key" */
	public static void startBaiduPush(Context context) {
		try {
			PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY, getMetaValue(context, "api_key"));
		} catch (Exception e) {
			Log.e(LogTag, "startBaiduPush: " + e);
		}
	}

	// 读取 application 的 meta-data
	private static String getMetaValue(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				Object value = ai.metaData.get(name);
				return value == null ? null : value.toString();
			}
		} catch (Exception e) {
			Log.e(LogTag, "meta-data " + name + ": " + e);
		}
		return null;
	}

	/** 用浏览器打开地址 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HttpConnection.toServerUrl(url)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 显示只有一个确定按钮的对话框 */
	public static void showAlertDialog(Context context, String title, String msg) {
		try {
			new AlertDialog.Builder(context)
					.setTitle(title)
					.setMessage(msg)
					.setPositiveButton("确定", null)
					.show();
		} catch (Exception e) {
			Log.e(LogTag, "showAlertDialog: " + e);
		}
	}

	/** 取消状态栏通知 */
	public static void deleteNotifyInfo(Context context, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancel(id);
		}
	}
}
