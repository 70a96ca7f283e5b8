/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no package
 * registry serves. It is a device: it asks the platform LocationManager for fixes (the network
 * provider, and GPS when the option opens it), reports the last known one on start and every
 * update after it to the registered listeners on the main thread, and stops on stop().
 * Coordinates are passed on as the device gives them (no datum conversion).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener platformListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null)
			this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started)
			return;
		started = true;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null)
			return;
		Location last = null;
		for (String provider : providers()) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime()))
					last = l;
				lm.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, platformListener, Looper.getMainLooper());
			} catch (SecurityException e) {
				// no location permission: no fixes from this provider
			} catch (IllegalArgumentException e) {
				// the device has no such provider
			}
		}
		if (last != null)
			deliver(last);
	}

	public void stop() {
		if (!started)
			return;
		started = false;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) {
			try {
				lm.removeUpdates(platformListener);
			} catch (SecurityException e) {
			}
		}
	}

	private List<String> providers() {
		List<String> out = new ArrayList<String>();
		if (option.openGps)
			out.add(LocationManager.GPS_PROVIDER);
		out.add(LocationManager.NETWORK_PROVIDER);
		return out;
	}

	private void deliver(Location l) {
		final BDLocation fix = new BDLocation(l.getLatitude(), l.getLongitude(), l.hasAccuracy() ? l.getAccuracy() : 0f);
		main.post(new Runnable() {
			public void run() {
				if (!started)
					return;
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
					listener.onReceiveLocation(fix);
			}
		});
	}
}
