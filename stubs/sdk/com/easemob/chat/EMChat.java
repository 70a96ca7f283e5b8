/*
 * Stand-in for the EaseMob chat SDK (com.easemob.chat): the SDK's entry point. It holds the
 * application context and whether the app said it is ready for events.
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();

	private Context appContext;
	private boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public synchronized Context getAppContext() {
		return appContext;
	}

	/** The app is ready: events may now be delivered to its receivers and listeners. */
	public synchronized void setAppInited() {
		appInited = true;
	}

	public synchronized boolean isAppInited() {
		return appInited;
	}
}
