/*
 * Stand-in for the Baidu map SDK's coordinate (com.baidu.mapapi.model.LatLng): the members the
 * work-flow form's reverse geocoding uses.
 */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
