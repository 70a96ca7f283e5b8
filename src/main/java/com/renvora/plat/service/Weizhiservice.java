/*
 * Gets one location fix with the Baidu location client, broadcasts the longitude, latitude and
 * address, and then stops the service. The client is created and configured once per service
 * instance and started for each ACTION_GET_LOCATION; the first non-null fix stops it.
 */
package com.renvora.plat.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renvora.plat.util.Tools;

/**
 * 定位服务：收到 ACTION_GET_LOCATION 后用百度定位取一次当前位置，
 * 以广播 BROADCAST_LOC_OK 返回 (lng、lat 为double，address 为地址)
 */
public class Weizhiservice extends Service {
	private LocationClient mLocClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if ("ACTION_GET_LOCATION".equals(action)) {
			getLocation();
		}
		return START_NOT_STICKY;
	}

	private void getLocation() {
		// Created lazily so the listener and options are registered only once, even if several
		// requests arrive before a fix.
		if (mLocClient == null) {
			mLocClient = new LocationClient(getApplicationContext());
			mLocClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					// A null fix is ignored and the client keeps running for the next one.
					if (location == null) {
						return;
					}
					// Stopped before broadcasting so no second fix follows; every request made
					// before this fix shares this one broadcast.
					mLocClient.stop();
					Bundle bundle = new Bundle();
					bundle.putDouble("lng", location.getLongitude());
					bundle.putDouble("lat", location.getLatitude());
					bundle.putString("address", location.getAddrStr() == null ? "" : location.getAddrStr());
					Tools.SendBroadCast(Weizhiservice.this, "BROADCAST_LOC_OK", bundle);
					stopSelf();
				}
			});
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			// Coordinates come back in Baidu's bd09ll system, not raw WGS84.
			option.setCoorType("bd09ll");
			// Asks for a street address with each fix; when none comes, "" is broadcast.
			option.setIsNeedAddress(true);
			mLocClient.setLocOption(option);
		}
		mLocClient.start();
	}

	@Override
	public void onDestroy() {
		// Stops a pending request if the service is destroyed before a fix arrives.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}
}
