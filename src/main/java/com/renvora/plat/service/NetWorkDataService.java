package com.renvora.plat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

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
	}

	/** 局内通知，返回 BROADCAST_GET_LOCAL_NOTIFY */
	private void getLocalNotifys(Intent intent) {
		final String page = intent.getStringExtra("EXTDTA_PAGE_INFO");
		new Thread(new Runnable() {
			@Override
			public void run() {
				com.renvora.zssf.tongzhi.sgyGetLocalNotifys sgc = new com.renvora.zssf.tongzhi.sgyGetLocalNotifys();
				if (page != null) {
					sgc.currentPage = page;
				}
				boolean bRet = sgc.RunData();
				android.os.Bundle extBundle = new android.os.Bundle();
				extBundle.putInt("EXTDTA_GLOBAL_RETURN_STATUS", bRet ? 0 : 1);
				if (bRet) {
					// 保存本地尚不存在的通知
					com.renvora.zssf.tongzhi.LocalNotifyDao lnd = new com.renvora.zssf.tongzhi.LocalNotifyDao();
					for (com.renvora.zssf.tongzhi.singleLocalNotifyInfo slni : sgc.retRows) {
						if (!lnd.LocalNotifyItemExists(slni.id)) {
							lnd.InsertLocalNotifyItem(slni);
						}
					}
					extBundle.putSerializable("EXTDTA_SERIALIZABLE", sgc.retRows);
				}
				com.renvora.plat.util.Tools.SendBroadCast(NetWorkDataService.this, "BROADCAST_GET_LOCAL_NOTIFY", extBundle);
			}
		}).start();
	}
}
