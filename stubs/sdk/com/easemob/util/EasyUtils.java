/*
 * Stand-in for the EaseMob chat SDK (com.easemob.util): whether the app is in the foreground.
 */
package com.easemob.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {

	/** True when a process of this app runs with foreground importance. */
	public static boolean isAppRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
		if (procs == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : procs) {
			if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& info.processName != null && info.processName.startsWith(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
