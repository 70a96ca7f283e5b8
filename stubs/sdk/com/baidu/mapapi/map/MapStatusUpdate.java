/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	public final LatLng target;
	/** An absolute zoom level, or null; else zoomBy is added to the current one. */
	Float zoomTo;
	float zoomBy;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}
