package com.renvora.plat.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.renvora.plat.util.Tools;
import com.renvora.zssf.kaoqinguanli.getAskLeaveInfos;

/**
 * 后台取数据的服务：按action取数据，结果以广播返回
 * (EXTDTA_GLOBAL_RETURN_STATUS 0为成功，EXTDTA_SERIALIZABLE 为数据)
 */
public class NetWorkDataService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if ("ACTION_FRESH_CONTACTS".equals(action)) {
			freshContacts(intent);
		} else if ("ACTION_GET_ASK_LEAVES".equals(action)) {
			getAskLeaves(intent);
		} else if ("ACTION_GET_LOCAL_NOTIFY".equals(action)) {
			getLocalNotifys(intent);
		}
		return START_NOT_STICKY;
	}

	/** 刷新通讯录，返回 BROADCAST_FRESH_CONTACTS */
	private void freshContacts(Intent intent) {
	}

	/** 请假列表，返回 BROADCAST_GET_ASK_LEAVES */
	private void getAskLeaves(Intent intent) {
		final String page = intent.getStringExtra("EXTDTA_PAGE_INFO") == null ? "1" : intent.getStringExtra("EXTDTA_PAGE_INFO");
		final getAskLeaveInfos gali = new getAskLeaveInfos();
		gali.currentPage = page;
		gali.type = intent.getStringExtra("ACTION_GET_ASK_LEAVES_TYPE") == null ? "1" : intent.getStringExtra("ACTION_GET_ASK_LEAVES_TYPE");
		gali.dataHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = new Bundle();
				bundle.putInt("EXTDTA_GLOBAL_RETURN_STATUS", msg.arg1);
				if (msg.arg1 == 0) {
					bundle.putSerializable("EXTDTA_SERIALIZABLE", gali.retRows);
				}
				bundle.putString("EXTDTA_PAGE_INFO", page);
				Tools.SendBroadCast(NetWorkDataService.this, "BROADCAST_GET_ASK_LEAVES", bundle);
			}
		};
		gali.RunDataAsync();
	}

	/** 局内通知，返回 BROADCAST_GET_LOCAL_NOTIFY */
	private void getLocalNotifys(Intent intent) {
	}
}
