/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
 * A device that reports the position a setting gives: the Java system properties zssf.lat and
 * zssf.lng (degrees, bd09ll) and zssf.addr (the address), with a plain default point. After
 * start() the listeners get a fix on the main thread, once, or every scan span (from 1000 ms)
 * until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static final double DEFAULT_LAT = 36.6512;
	public static final double DEFAULT_LNG = 117.1201;
	public static final String DEFAULT_ADDR = "山东省济南市市中区";

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation(option.needAddress);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				if (started) {
					handler.postDelayed(this, option.scanSpan);
				}
			} else {
				started = false;
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	/** The position the setting gives (see the class comment). */
	static BDLocation currentLocation(boolean withAddress) {
		double lat = number(System.getProperty("zssf.lat"), DEFAULT_LAT);
		double lng = number(System.getProperty("zssf.lng"), DEFAULT_LNG);
		String addr = withAddress ? System.getProperty("zssf.addr", DEFAULT_ADDR) : null;
		return new BDLocation(lat, lng, 30.0f, addr);
	}

	private static double number(String text, double dflt) {
		if (text == null || text.trim().length() == 0) {
			return dflt;
		}
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
