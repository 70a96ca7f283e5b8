/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	public final int resourceId;

	public boolean recycled;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public void recycle() {
		recycled = true;
	}
}
