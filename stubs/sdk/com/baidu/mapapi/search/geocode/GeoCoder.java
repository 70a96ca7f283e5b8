/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode.GeoCoder), a cloud service.
 * Without Baidu's map data the reverse lookup names the point by its coordinates; the answer
 * arrives later on the main thread, as the real service's does.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** false when there is no point to look up. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null) {
			return false;
		}
		final LatLng point = option.location;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				boolean valid = Math.abs(point.latitude) <= 90 && Math.abs(point.longitude) <= 180;
				ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, valid ? String.format(Locale.CHINA,
						"%s%.5f, %s%.5f", point.latitude >= 0 ? "北纬" : "南纬", Math.abs(point.latitude),
						point.longitude >= 0 ? "东经" : "西经", Math.abs(point.longitude)) : null);
				if (!valid) {
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				}
				listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
