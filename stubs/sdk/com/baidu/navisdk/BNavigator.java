/*
 * Stand-in for the Baidu navigation SDK's guidance view (com.baidu.navisdk), which no package
 * registry serves. Without Baidu's map data it shows the route of the configuration Bundle as text:
 * start, end and the straight-line distance between them.
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class BNavigator {
	private static final BNavigator INSTANCE = new BNavigator();
	private TextView view;
	private boolean navigating;

	public static BNavigator getInstance() {
		return INSTANCE;
	}

	/** Builds the guidance view for the route in configParams (see BaiduNaviManager). */
	public void init(Activity activity, Bundle configParams) {
		double sLon = configParams.getDouble(BaiduNaviManager.KEY_START_LON), sLat = configParams.getDouble(BaiduNaviManager.KEY_START_LAT);
		double eLon = configParams.getDouble(BaiduNaviManager.KEY_END_LON), eLat = configParams.getDouble(BaiduNaviManager.KEY_END_LAT);
		view = new TextView(activity);
		view.setTextColor(0xff333333);
		view.setPadding(24, 24, 24, 24);
		view.setText(String.format(Locale.CHINA, "起点：%.6f, %.6f\n终点：%.6f, %.6f\n全程约%d米", sLat, sLon, eLat, eLon,
				Math.round(distance(sLat, sLon, eLat, eLon))));
	}

	public View getView() {
		return view;
	}

	public void startNav() {
		navigating = true;
	}

	public void quitNav() {
		navigating = false;
	}

	public boolean isNavigating() {
		return navigating;
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}
}
