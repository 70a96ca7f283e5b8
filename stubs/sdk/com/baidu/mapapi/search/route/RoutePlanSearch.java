/*
 * Stand-in for the Baidu route search (com.baidu.mapapi.search.route.RoutePlanSearch), a cloud
 * service. Without Baidu's bus network data it answers a bus route request with the one route it
 * can know: walking the straight line from start to end (about 1.2 m/s). A node given by place name
 * is found only when the name is a point as the stand-in geocoder names it ("北纬…, 东经…");
 * otherwise the result is RESULT_NOT_FOUND. The answer arrives later on the main thread.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoutePlanSearch {
	private static final Pattern POINT = Pattern.compile("([北南])纬([0-9.]+),\\s*([东西])经([0-9.]+)");
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		if (option == null || option.from == null || option.to == null)
			return false;
		final LatLng from = position(option.from), to = position(option.to);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null)
					return;
				TransitRouteResult result = new TransitRouteResult();
				if (from == null || to == null) {
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} else {
					int metres = (int) Math.round(distance(from, to));
					TransitRouteLine line = new TransitRouteLine();
					line.steps.add(new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING,
							String.format(Locale.CHINA, "步行%d米到达终点", metres), metres, (int) Math.round(metres / 1.2)));
					result.lines.add(line);
				}
				listener.onGetTransitRouteResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	private static LatLng position(PlanNode node) {
		if (node.location != null)
			return node.location;
		Matcher m = node.name == null ? null : POINT.matcher(node.name);
		if (m == null || !m.find())
			return null;
		double lat = Double.parseDouble(m.group(2)) * (m.group(1).equals("北") ? 1 : -1);
		double lng = Double.parseDouble(m.group(4)) * (m.group(3).equals("东") ? 1 : -1);
		return new LatLng(lat, lng);
	}

	private static double distance(LatLng a, LatLng b) {
		double r = 6371000, dLat = Math.toRadians(b.latitude - a.latitude), dLon = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(h));
	}
}
