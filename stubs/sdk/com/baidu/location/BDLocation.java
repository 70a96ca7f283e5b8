/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which no package
 * registry serves: one position fix.
 */
package com.baidu.location;

public class BDLocation {

	private double latitude, longitude;
	private float radius;

	public BDLocation() {
	}

	public BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}
}
