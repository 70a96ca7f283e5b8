package com.renvora.plat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 定位服务(ACTION_GET_LOCATION，结果以广播 BROADCAST_LOC_OK 返回：lng、lat、address)。
 * Placeholder so the work-flow form compiles; the attendance area brings the working service.
 */
public class Weizhiservice extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
