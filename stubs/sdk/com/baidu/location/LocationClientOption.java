/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
 * The options of a LocationClient: coordinate type, scan span and whether an address is wanted.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps = false;
	String coorType = "gcj02";
	int scanSpan = 0;
	boolean needAddress = false;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Below 1000 ms the client gives one fix; from 1000 ms on it repeats until stopped. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
