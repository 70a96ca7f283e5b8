/*
 * Stand-in for the Baidu navigation SDK (com.baidu.navisdk), which no package registry serves.
 * The engine starts at once (the key check, a Baidu service, always answers failed); launchNavigator hands the route to
 * the app as the SDK's configuration Bundle (the keys below), which the app passes on to its
 * navigation screen, where BNavigator shows it.
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {
	public static final String KEY_START_LON = "start_x", KEY_START_LAT = "start_y", KEY_START_NAME = "start_name";
	public static final String KEY_END_LON = "end_x", KEY_END_LAT = "end_y", KEY_END_NAME = "end_name";
	public static final String KEY_COORD_TYPE = "coord_type", KEY_STRATEGY = "strategy", KEY_REAL_GPS = "real_gps",
			KEY_NAVI_MODE = "navi_mode";

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
	private boolean engineReady;
	private String sdcardDir;

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void initEngine(Activity activity, String sdcardDir, BNaviEngineManager.NaviEngineInitListener listener,
			LBSAuthManagerListener authListener) {
		this.sdcardDir = sdcardDir;
		// the key check is Baidu's service: no stand-in passes it
		if (authListener != null)
			authListener.onAuthResult(-1, "no key service");
		if (listener != null)
			listener.engineInitStart();
		engineReady = true;
		if (listener != null)
			listener.engineInitSuccess();
	}

	public boolean isEngineReady() {
		return engineReady;
	}

	/** Plans the route from start to end and gives it to the listener's onJumpToNavigator. */
	public boolean launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int strategy, boolean realGps, int naviMode,
			OnStartNavigationListener listener) {
		if (start == null || end == null || listener == null)
			return false;
		Bundle b = new Bundle();
		b.putDouble(KEY_START_LON, start.getLongitude());
		b.putDouble(KEY_START_LAT, start.getLatitude());
		b.putString(KEY_START_NAME, start.getName());
		b.putDouble(KEY_END_LON, end.getLongitude());
		b.putDouble(KEY_END_LAT, end.getLatitude());
		b.putString(KEY_END_NAME, end.getName());
		b.putString(KEY_COORD_TYPE, String.valueOf(end.getCoordinateType()));
		b.putInt(KEY_STRATEGY, strategy);
		b.putBoolean(KEY_REAL_GPS, realGps);
		b.putInt(KEY_NAVI_MODE, naviMode);
		listener.onJumpToNavigator(b);
		return true;
	}
}
