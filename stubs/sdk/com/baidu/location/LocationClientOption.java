/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
 * Keeps the options the app sets; LocationClient reads them.
 */
package com.baidu.location;

public class LocationClientOption {
	public boolean openGps;
	public String coorType = "gcj02";
	public int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
