/*
 * Wraps one private SharedPreferences file for string values. The overloads without a context use
 * the context saved by init, so init must run first or they throw a NullPointerException.
 */
package com.renvora.plat.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在SharedPreferences中的全局数据，不存在的键读为""
 */
public class GlobalData {
	private static final String PREFS_NAME = "zssf_global";
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static void SetSharedData(String key, String value) {
		SetSharedData(appContext, key, value);
	}

	public static void SetSharedData(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// commit() writes synchronously, so the value is stored when this returns, at the cost of
		// blocking the calling thread.
		sp.edit().putString(key, value).commit();
	}

	public static Object getSharedData(String key) {
		return getSharedData(appContext, key);
	}

	public static Object getSharedData(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns a String ("" for a missing key) typed as Object, so callers must cast it.
		return sp.getString(key, "");
	}
}
