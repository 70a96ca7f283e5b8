/*
 * Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), which no package
 * registry serves: receives the fixes a LocationClient finds.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
