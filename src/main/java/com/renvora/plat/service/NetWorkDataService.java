/*
 * Started service that handles three actions on background threads and answers each with a
 * broadcast carrying EXTDTA_GLOBAL_RETURN_STATUS. The contacts refresh pages through departments,
 * then contacts, and replaces the local address book only after both finish. Ask-leave lists run
 * through getAskLeaveInfos with a main-looper handler. Local notices are fetched on a worker
 * thread and new ones are stored before the broadcast. Binding is not supported, and the shown
 * code never stops the service.
 */
package com.renvora.plat.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.dataopt.BaseSerializableData;
import com.renvora.plat.dataopt.JsonBase;
import com.renvora.plat.util.Tools;
import com.renvora.tongxunlu.ContactsDao;
import com.renvora.zssf.kaoqinguanli.getAskLeaveInfos;

import java.util.ArrayList;

import org.json.JSONArray;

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
		// A null intent or an unknown action does nothing.
		String action = intent == null ? null : intent.getAction();
		if ("ACTION_FRESH_CONTACTS".equals(action)) {
			freshContacts(intent);
		} else if ("ACTION_GET_ASK_LEAVES".equals(action)) {
			getAskLeaves(intent);
		} else if ("ACTION_GET_LOCAL_NOTIFY".equals(action)) {
			getLocalNotifys(intent);
		}
		// If the process is killed, the service is not recreated to redo the work, so a request in
		// progress sends no broadcast.
		return START_NOT_STICKY;
	}

	/** 刷新通讯录，返回 BROADCAST_FRESH_CONTACTS */
	private void freshContacts(Intent intent) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays 1 unless both fetches and the local replace succeed.
				int status = 1;
				ArrayList<singleDepartmentInfo> departments = new ArrayList<singleDepartmentInfo>();
				ArrayList<singleContact> contacts = new ArrayList<singleContact>();
				// 服务器的科室和联系人（逐页取完）存入本地通讯录
				if (fetchAll("sgy_get_departments", singleDepartmentInfo.class, departments)
						&& fetchAll("sgy_get_contacts", singleContact.class, contacts)) {
					try {
						// Both lists are complete before the local tables are touched, so a
						// network failure leaves the old address book as it was.
						new ContactsDao().replaceAll(departments, contacts);
						status = 0;
					} catch (Exception e) {
						Log.e("NetWorkDataService", "" + e.getMessage());
					}
				}
				Bundle bundle = new Bundle();
				bundle.putInt("EXTDTA_GLOBAL_RETURN_STATUS", status);
				Tools.SendBroadCast(NetWorkDataService.this, "BROADCAST_FRESH_CONTACTS", bundle);
			}
		}).start();
	}

	/** 逐页取一个列表(每页10条，不足一页为最后一页)，每行按字段名填入 */
	private <T extends BaseSerializableData> boolean fetchAll(String opt, final Class<T> type, final ArrayList<T> rows) {
		// Stops after 999 pages; if every page is full, the loop ends and returns true with the
		// rows read so far.
		for (int page = 1; page < 1000; page++) {
			// An array, so the anonymous request can pass the page's row count back to this loop.
			final int[] count = { 0 };
			// A new request for each page, because a JsonBase keeps the state of its last run.
			JsonBase request = new JsonBase(opt) {
				@Override
				public void prepareCustomData() {
				}

				@Override
				public void PacketData() {
				}

				@Override
				public boolean ParsReturnData() {
					if (outJsonObject == null) {
						return false;
					}
					try {
						JSONArray jaArray = outJsonObject.getJSONArray("result");
						for (int i = 0; i < jaArray.length(); i++) {
							// T needs a public no-argument constructor.
							T row = type.newInstance();
							row.fromJson(jaArray.getJSONObject(i));
							rows.add(row);
						}
						// Set only after every row parsed; if one fails, the rows added before it
						// stay in the list, but RunData returns false.
						count[0] = jaArray.length();
						return true;
					} catch (Exception e) {
						Log.e(LogTAG, "" + e.getMessage());
						return false;
					}
				}
			};
			request.currentPage = String.valueOf(page);
			if (!request.RunData()) {
				return false;
			}
			// A page with fewer than 10 rows is the last one; e.g. 25 rows arrive as 10, 10 and 5
			// and stop at page 3, while exactly 20 rows need an empty page 3.
			if (count[0] < 10) {
				return true;
			}
		}
		return true;
	}

	/** 请假列表，返回 BROADCAST_GET_ASK_LEAVES */
	private void getAskLeaves(Intent intent) {
		// Defaults to "1"; it is echoed in the broadcast so the receiver knows which page arrived.
		// The type below also defaults to "1".
		final String page = intent.getStringExtra("EXTDTA_PAGE_INFO") == null ? "1" : intent.getStringExtra("EXTDTA_PAGE_INFO");
		final getAskLeaveInfos gali = new getAskLeaveInfos();
		gali.currentPage = page;
		gali.type = intent.getStringExtra("ACTION_GET_ASK_LEAVES_TYPE") == null ? "1" : intent.getStringExtra("ACTION_GET_ASK_LEAVES_TYPE");
		// A main-looper handler, so the broadcast goes out on the main thread once RunData sends
		// dataMessage.
		gali.dataHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = new Bundle();
				bundle.putInt("EXTDTA_GLOBAL_RETURN_STATUS", msg.arg1);
				if (msg.arg1 == 0) {
					// The rows are attached only when arg1 is 0; otherwise only the status and
					// page are sent.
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
		// May be null, in which case the request keeps its default page.
		final String page = intent.getStringExtra("EXTDTA_PAGE_INFO");
		new Thread(new Runnable() {
			@Override
			public void run() {
				com.renvora.zssf.tongzhi.sgyGetLocalNotifys sgc = new com.renvora.zssf.tongzhi.sgyGetLocalNotifys();
				if (page != null) {
					sgc.currentPage = page;
				}
				// Runs synchronously on this thread because the notices are written locally before
				// the broadcast.
				boolean bRet = sgc.RunData();
				android.os.Bundle extBundle = new android.os.Bundle();
				extBundle.putInt("EXTDTA_GLOBAL_RETURN_STATUS", bRet ? 0 : 1);
				if (bRet) {
					// 保存本地尚不存在的通知
					com.renvora.zssf.tongzhi.LocalNotifyDao lnd = new com.renvora.zssf.tongzhi.LocalNotifyDao();
					for (com.renvora.zssf.tongzhi.singleLocalNotifyInfo slni : sgc.retRows) {
						// Checked by id so stored notices are not inserted twice; the broadcast
						// still carries the whole page.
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
