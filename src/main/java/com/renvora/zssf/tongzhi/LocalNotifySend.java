/*
 * Lists the notifications the current user has sent, page by page, and lets the user open, delete
 * or add one. getLocalNotifys runs the page fetch on a worker thread, stores rows not yet in the
 * local database, and posts the outcome to serviceHandler, which closes the progress dialog and
 * broadcasts it. getLocalNotifyhandler, handed to the fetch object, merges received rows into
 * arrLocalNotifyInfos, clearing it first when isRefresh is true. Pull-to-refresh, a successful
 * delete and a return from NewNotifyActivity all reload page 1 in refresh mode, while scrolling
 * loads the next page and appends.
 */
package com.renvora.zssf.tongzhi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.renvora.plat.data.GlobalData;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.Const;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalNotifySend extends AbstractCwdtActivity {

	// 广播消息
	public static final String BROADCAST_GET_LOCAL_NOTIFY2 = "BROADCAST_GET_LOCAL_NOTIFY2";
	public static String BROADCAST_LOCALNOTIFY_READED = "BROADCAST_LOCALNOTIFY_READED";

	// 处理信息id
	public static final int WHAT_GET_LOCAL_NOTIFY2 = 101;

	public static final String EXTDTA_SERIALIZABLE = "EXTDTA_SERIALIZABLE";

	private PullToRefreshListView lv_localnotify;
	private LocalNotifyListViewAdapterSend lnViewAdapter;

	private ArrayList<singleLocalNotifyInfo> arrLocalNotifyInfos; // 局内通知信息列表

	private LocalNotifyDao dataDao;
	/**
	 * Created in onCreate; deletelist posts its result to it, so deletions can't begin until
	 * onCreate has run.
	 */
	public getDeletelistByCXHandler getDeletelistByCXHandler;

	/**
	 * Set before each fetch: true makes getLocalNotifyhandler clear the list before adding the new
	 * rows (page 1 reload), false appends them (next page).
	 */
	public boolean isRefresh = false;

	@SuppressLint("HandlerLeak")
	Handler serviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle extBundle = new Bundle();
			closeProgressDialog();

			switch (msg.what) {
			case WHAT_GET_LOCAL_NOTIFY2:
				// arg1 0 means the fetch succeeded and obj holds the rows; the broadcast goes out
				// in both cases, with an empty bundle on failure, so receivers tell the cases
				// apart by whether EXTDTA_SERIALIZABLE is present.
				if (msg.arg1 == 0) {
					extBundle.putSerializable(EXTDTA_SERIALIZABLE,
							(Serializable) msg.obj);
					Log.d(LogTag, "获取通知数据项成功");
				} else
					Log.d(LogTag, "获取通知数据项失败");
				Tools.SendBroadCast(LocalNotifySend.this,
						BROADCAST_GET_LOCAL_NOTIFY2, extBundle);
				break;
			}
		}
	};

	private Handler getLocalNotifyhandler = new Handler() {
		// 声明一个消息处理的方法
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			closeProgressDialog();
			if (msg.arg1 == 0) {
				ArrayList<singleLocalNotifyInfo> tmparrInfos = new ArrayList<singleLocalNotifyInfo>();
				// The obj is cast without a check; a null obj is replaced by an empty list below
				// so addAll and size() don't throw.
				tmparrInfos = (ArrayList<singleLocalNotifyInfo>) msg.obj;
				if (isRefresh) {
					arrLocalNotifyInfos.clear();
				}
				if (tmparrInfos == null)
					tmparrInfos = new ArrayList<singleLocalNotifyInfo>();
				arrLocalNotifyInfos.addAll(tmparrInfos);
				// Reports how many rows just arrived, for example 0 on an empty page, to the list
				// view's paging.
				lv_localnotify.dataComplate(tmparrInfos.size(), 0);
				lnViewAdapter.notifyDataSetChanged();
			} else {
				Tools.ShowToast(LocalNotifySend.this,
						"获取局内通知信息失败");
			}
		}
	};

	/**
	 * Id and title of the row last long-pressed, kept for the confirm dialog and the delete call.
	 */
	private String shanchuid;
	private String shanchutitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localnotify_list2);
		PrepareComponents();
		getDeletelistByCXHandler = new getDeletelistByCXHandler();
		btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tianjia));
		// 发送通知
		btn_TopRightButton.setVisibility(View.GONE);
		Const.strStyle = (String) GlobalData.getSharedData(
				getApplicationContext(), "strStyle");
		// strStyle comes from shared data and must be non-null here, or equals throws.
		if (Const.strStyle.equals("1")) {
			btn_TopRightButton.setVisibility(View.VISIBLE);
		} else {
			btn_TopRightButton.setVisibility(View.INVISIBLE);
		}

		btn_TopRightButton.setVisibility(View.VISIBLE);
		// 发送按钮监听
		btn_TopRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LocalNotifySend.this,
						NewNotifyActivity.class);
				// Request code 1 matches the case in onActivityResult that reloads the list.
				startActivityForResult(intent, 1);
			}
		});
		SetAppTitle("已发送列表");

		dataDao = new LocalNotifyDao();
		RegisterRev();
		initListView();
		getLocalNotifys();
	}

	private void initListView() {
		lv_localnotify = (PullToRefreshListView) findViewById(R.id.lv_localnotify);
		arrLocalNotifyInfos = new ArrayList<singleLocalNotifyInfo>();
		lv_localnotify
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// List positions are one ahead of arrLocalNotifyInfos indexes, so position
						// 1 maps to index 0.
						shanchuid = arrLocalNotifyInfos.get(position - 1).id;
						shanchutitle = arrLocalNotifyInfos.get(position - 1).navtitle;
						shanchu();
						return true;
					}
				});

		// 单击事件
		lv_localnotify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The last position in the view is ignored; with getCount 11, a tap on position 10
				// does nothing.
				if (arg0.getCount() - 1 != arg2) {
					singleLocalNotifyInfo slniInfo = (singleLocalNotifyInfo) arg0
							.getItemAtPosition(arg2);
					// Before opening, a read broadcast is sent and the content page URL is built
					// from the notification id and the current user id.
					Tools.SendBroadCast(LocalNotifySend.this,
							BROADCAST_LOCALNOTIFY_READED);
					String url = "http://203.0.113.10:9001/interface/"
							+ "readlocalnotify.aspx?id=" + slniInfo.id + "&uid="
							+ com.renvora.plat.data.Const.curUserInfo.UserId;
					Intent subIntent = new Intent(LocalNotifySend.this,
							ReadContentActivity.class);
					subIntent.putExtra("url", url);
					subIntent.putExtra("nid", slniInfo.id);
					startActivity(subIntent);
				}
			}
		});

		// 设置滚动翻页
		lv_localnotify.setOnGetNextPage(new OnGetNextPage() {

			@Override
			public boolean OnGetNextPage(int lastCount, int CurrentPage,
					int PageSize, int CurrentCount) {
				isRefresh = false;
				// CurrentPage from the list view becomes the page the next fetch requests.
				strCurrentPage = String.valueOf(CurrentPage);
				getLocalNotifys();
				return false;
			}
		});
		lv_localnotify
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						isRefresh = true;
						strCurrentPage = "1";
						getLocalNotifys();
					}
				});

		lnViewAdapter = new LocalNotifyListViewAdapterSend(this,
				arrLocalNotifyInfos);
		lv_localnotify.setAdapter(lnViewAdapter);
	}

	protected void shanchu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确认删除该选中项？")
				.setCancelable(true)
				.setMessage("通知标题：" + shanchutitle)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int id) {
								// "list1" is passed as the delete's type together with the stored
								// id.
								deletelist("list1", shanchuid);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int id) {

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void deletelist(final String type, final String ids) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				sgyDeleteList shanchu = new sgyDeleteList();
				shanchu.unit_select_type = type;
				shanchu.real_id = ids;
				boolean bRet = shanchu.RunJsonData();
				Message msg = getDeletelistByCXHandler.obtainMessage();
				if (bRet) {
					// what 0 means success and 1 failure; getDeletelistByCXHandler switches on
					// exactly these values.
					msg.what = 0;
				} else {
					msg.what = 1;
				}
				msg.sendToTarget();
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	public class getDeletelistByCXHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Tools.ShowToast(LocalNotifySend.this, "数据删除成功...");
				// Reloads page 1 in refresh mode so the remaining rows replace the list rather than
				// being appended.
				isRefresh = true;
				strCurrentPage = "1";
				getLocalNotifys();
				lnViewAdapter.notifyDataSetChanged();
				break;
			case 1:
				Tools.ShowToast(LocalNotifySend.this, "数据删除失败...");
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		UnRegisterRev();
		super.onDestroy();
	}

	private void UnRegisterRev() {

	}

	private void RegisterRev() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// The data from NewNotifyActivity is forwarded to this activity's caller with result
			// code 1, whatever resultCode was.
			setResult(1, data);
			isRefresh = true;
			strCurrentPage = "1";
			getLocalNotifys();
			break;
		}
	}

	private void getLocalNotifys() {
		showProgressDialog("下载", "数据加载中，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				sgyGetSelfSendNotify sgc = new sgyGetSelfSendNotify();
				// strCurrentPage is read on the worker thread when it runs, so callers set it
				// before calling getLocalNotifys.
				sgc.currentPage = strCurrentPage;
				sgc.dataHandler = getLocalNotifyhandler;
				Boolean bRet = sgc.RunData();
				try {
					Message msg = serviceHandler.obtainMessage();
					msg.what = WHAT_GET_LOCAL_NOTIFY2;
					msg.arg1 = bRet ? 0 : 1;
					if (bRet) {
						LocalNotifyDao lnd = new LocalNotifyDao();
						// A row is inserted only if its id is not yet stored, so reloading a page
						// adds no duplicates to the database.
						for (singleLocalNotifyInfo slni : sgc.retRows) {
							// 如果不存在就要插入数据库
							if (!lnd.LocalNotifyItemExists(slni.id)) {
								lnd.InsertLocalNotifyItem(slni);
							}
						}
						msg.obj = sgc.retRows;
					}
					msg.sendToTarget();
				} catch (Exception e) {
					Log.e(LogTag, "获取通知数据项失败", e);
					// Any exception while storing or posting still sends a failure message, so the
					// progress dialog gets closed.
					serviceHandler.obtainMessage(WHAT_GET_LOCAL_NOTIFY2, 1, 0).sendToTarget();
				}
			}
		}).start();

	}
}
