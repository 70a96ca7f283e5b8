/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Updates carry only a target and zoom for BaiduMap's fields; no map moves or draws.
 */
public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng);
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		MapStatusUpdate u = new MapStatusUpdate(status.target);
		u.zoomTo = status.zoom;
		return u;
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		MapStatusUpdate u = new MapStatusUpdate(null);
		u.zoomTo = zoom;
		return u;
	}

	public static MapStatusUpdate zoomBy(float amount) {
		MapStatusUpdate u = new MapStatusUpdate(null);
		u.zoomBy = amount;
		return u;
	}
}
