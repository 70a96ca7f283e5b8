/*
 * Stand-in for the Baidu map SDK's initialiser (com.baidu.mapapi.SDKInitializer), which no package
 * registry serves. It only records the application the SDK was initialised with.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/** The application context given to initialize; null before. */
	public static Context appContext;

	public static synchronized void initialize(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}
}
