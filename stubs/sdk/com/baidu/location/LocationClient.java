/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
 * A device stand-in: start() takes the device's last known position from Android's
 * LocationManager (GPS first when the option asks for it, then network, then passive) and
 * reports it to the listeners on the main thread; with no position it reports a failed fix
 * (latitude Double.MIN_VALUE). A scan span of 1000 ms or more repeats the fix at that interval.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation loc = currentLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(loc);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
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

	private BDLocation currentLocation() {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = new ArrayList<String>();
			if (option.openGps) {
				providers.add(LocationManager.GPS_PROVIDER);
			}
			providers.add(LocationManager.NETWORK_PROVIDER);
			providers.add(LocationManager.PASSIVE_PROVIDER);
			for (String p : providers) {
				Location l = lm.getLastKnownLocation(p);
				if (l != null) {
					return new BDLocation(l.getLatitude(), l.getLongitude(), l.getAccuracy());
				}
			}
		} catch (SecurityException e) {
			// 没有定位权限：按定位失败处理
		}
		return new BDLocation();
	}
}
