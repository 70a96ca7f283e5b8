/*
 * Stand-in for the Baidu push cloud SDK (com.baidu.android.pushservice), which no package
 * registry serves. It only records what the app asks of the push cloud (started state, api key,
 * subscribed tags) in static fields, so the app runs and tests can check the calls.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

	/** True after startWork. */
	public static boolean started = false;
	/** Login type and api key given to startWork. */
	public static int loginType = -1;
	public static String apiKey = null;
	/** Tags currently set (no duplicates, in the order first set). */
	public static final List<String> tags = new ArrayList<String>();

	public static synchronized void startWork(Context context, int loginType, String apiKey) {
		PushManager.loginType = loginType;
		PushManager.apiKey = apiKey;
		started = true;
	}

	public static synchronized void setTags(Context context, List<String> newTags) {
		if (newTags == null) {
			return;
		}
		for (String tag : newTags) {
			if (tag != null && !tags.contains(tag)) {
				tags.add(tag);
			}
		}
	}

	public static synchronized void delTags(Context context, List<String> oldTags) {
		if (oldTags != null) {
			tags.removeAll(oldTags);
		}
	}
}
