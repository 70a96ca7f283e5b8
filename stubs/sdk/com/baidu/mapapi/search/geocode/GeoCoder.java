/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search), which no package registry serves.
 * The geocoding cloud service is taken from Android's own Geocoder (on a worker thread); the
 * answer goes to the listener on the main thread. No address found gives RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null) {
			return false;
		}
		final LatLng at = option.location;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String address = null;
				try {
					Geocoder geocoder = new Geocoder(appContext(), Locale.CHINA);
					List<Address> list = geocoder.getFromLocation(at.latitude, at.longitude, 1);
					if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
						address = list.get(0).getAddressLine(0);
					}
				} catch (Exception e) {
					address = null;
				}
				final ReverseGeoCodeResult result = new ReverseGeoCodeResult(at, address);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetReverseGeoCodeResult(result);
						}
					}
				});
			}
		}).start();
		return true;
	}

	// newInstance() gets no Context, so the running application is used
	private static Context appContext() throws Exception {
		return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
	}
}
