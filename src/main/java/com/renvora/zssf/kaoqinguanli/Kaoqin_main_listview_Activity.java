/*
 * Shows today's date and a list of attendance sign types, and submits a sign-in or sign-out for
 * the type the user taps. A tap is confirmed in a dialog, prepareSignedInfo builds ssInfo, and
 * getCurrentLoc starts Weizhiservice. getcomlocReceiver then copies the broadcast coordinates into
 * ssInfo and calls postSignedInfo. signedHandler reports the result and reloads the types through
 * getSignedTypes and signinoninfoHandler. signTypeInfos and selfSignInfos are shared by reference
 * with SignTypelistAdapter, so the handlers refill them in place. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.renvora.zssf.kaoqinguanli;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.renvora.plat.data.Const;
import com.renvora.zssf.dataopt.singleSignInfo;
import com.renvora.plat.dataopt.sgyPostSignInfo;
import com.renvora.plat.service.Weizhiservice;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.ShowInWebActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class Kaoqin_main_listview_Activity extends AbstractCwdtActivity {
	/**
	 * Set true by postSignedInfo and cleared in signedHandler; while it is true, getcomlocReceiver
	 * ignores further location broadcasts, so one tap cannot start a second submission.
	 */
	private boolean isInPosting = false;
	private TextView newtime;
	private int year;
	private int month;
	private int newmonth;
	private int day;
	private ListView lv_kaoqin_types;
	private SignTypelistAdapter infoListAdapter;

	private String strSignFlag;
	/**
	 * The pending submission; getcomlocReceiver writes coordinates into it without a null check,
	 * so prepareSignedInfo has to run before any location broadcast arrives.
	 */
	private singleSignInfo ssInfo;

	/**
	 * Handles the "BROADCAST_LOC_OK" action; Bundle.getDouble yields 0.0 when a key is absent, so
	 * a broadcast without lng/lat still posts with coordinates "0.0".
	 */
	private BroadcastReceiver getcomlocReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Double lng = bundle.getDouble("lng");
				Double lat = bundle.getDouble("lat");
				ssInfo.sgy_lat = Double.toString(lat);
				ssInfo.sgy_lng = Double.toString(lng);
				// 开始进行提交
				if (isInPosting == false) {
					closeProgressDialog();
					postSignedInfo();
				}
			}
		}
	};

	/**
	 * Receives the sgyPostSignInfo result: arg1 0 means the request completed, arg2 > 0 means it
	 * was accepted (obj is a JSONObject whose statusNameAll is shown), otherwise obj's text is
	 * shown as the failure reason.
	 */
	private Handler signedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Kaoqin_main_listview_Activity.this.closeProgressDialog();
			isInPosting = false;
			if (msg.arg1 == 0) {
				Log.d(LogTag, "提交签到、签退数据项成功");
			} else {
				Log.d(LogTag, "提交签到、签退数据项失败");
			}

			String strContent = "考勤";
			if (msg.arg1 == 0) {
				if (msg.arg2 > 0) {
					JSONObject jobj = (JSONObject) msg.obj;
					String strState = jobj.optString("statusNameAll");
					Tools.ShowToast(Kaoqin_main_listview_Activity.this, strContent + "成功，考勤状态为：" + strState);
				} else {
					String strState = msg.obj.toString();
					Tools.ShowToast(Kaoqin_main_listview_Activity.this, strContent + "失败:" + strState);
				}

			} else {
				Tools.ShowToast(Kaoqin_main_listview_Activity.this, strContent + "失败！");
			}

			// Reloads in every case so the row just signed switches to its signed state.
			getSignedTypes();
		}
	};

	/**
	 * Receives the getSignTypeInfos result: arg1 1 is an error, otherwise the bundle holds the
	 * "signinfo" and "signtype" lists.
	 */
	private Handler signinoninfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			if (msg.arg1 == 1) {
				Tools.showAlertDialog(Kaoqin_main_listview_Activity.this, "获取数据错误", "获取考勤信息错误，请重试！");
			} else {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					ArrayList<singleSignInfo> tmpsigninfos = (ArrayList<singleSignInfo>) bundle.get("signinfo");
					ArrayList<singleSignTypeInfo> tmpsigntypeinfos = (ArrayList<singleSignTypeInfo>) bundle
							.get("signtype");

					// Clears and refills the existing lists instead of assigning new ones, because
					// the adapter holds these same instances.
					selfSignInfos.clear();
					selfSignInfos.addAll(tmpsigninfos);
					signTypeInfos.clear();
					signTypeInfos.addAll(tmpsigntypeinfos);
					// Appends the two fixed entries after the server types, so they always sit at
					// the end of the list.
					makeCustomItem();
					// The adapter caches one view per position, so without this, reused rows would
					// keep their old signed state and tags.
					infoListAdapter.clearCacheViews();
					infoListAdapter.notifyDataSetChanged();
				} else {
					Tools.showAlertDialog(Kaoqin_main_listview_Activity.this, "获取数据错误", "获取考勤信息错误，请重试！");
				}
			}
		}
	};

	private ArrayList<singleSignTypeInfo> signTypeInfos;
	private ArrayList<singleSignInfo> selfSignInfos;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 20 with type "queding" submits ssInfo as it stands, without asking for a new
		// location; any other type only shows a cancel toast.
		if (20 == resultCode) {
			if (data.getExtras().getString("type").equals("queding")) {
				postSignedInfo();
			} else {// 如果是取消
				Toast.makeText(getApplicationContext(), "取消签到/退", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Appends the records entry (id "-1") and the leave entry (id "-2"); both the click listener
	 * and SignTypelistAdapter recognise them only by these ids.
	 */
	private void makeCustomItem() {
		singleSignTypeInfo kqglInfo = new singleSignTypeInfo();
		kqglInfo.id = "-1";
		kqglInfo.name = "考勤记录";
		signTypeInfos.add(kqglInfo);
		singleSignTypeInfo qjxj = new singleSignTypeInfo();
		qjxj.id = "-2";
		qjxj.name = "请假销假";
		signTypeInfos.add(qjxj);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kaoqin_main_listview);
		SDKInitializer.initialize(getApplication());

		PrepareComponents();
		SetAppTitle("考勤管理");
		initGui();
		// Registered before any tap can start a location request, so the result broadcast is never
		// missed.
		RegisterRev();

		getSignedTypes();

	}

	/**
	 * Runs the fetch asynchronously; the result lands in signinoninfoHandler, which replaces the
	 * list contents.
	 */
	private void getSignedTypes() {
		getSignTypeInfos gstis = new getSignTypeInfos();
		gstis.dataHandler = signinoninfoHandler;
		gstis.RunDataAsync();
	}

	@Override
	protected void onDestroy() {
		UnRegisterRev();
		super.onDestroy();
	}

	private void initGui() {

		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// For example, March gives MONTH 2, so newmonth is 3 and the text shows 3月.
		month = c.get(Calendar.MONTH);// 这里month与一般表示法不同，基数为0
		newmonth = month + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		newtime = (TextView) findViewById(R.id.newtime);
		newtime.setText(year + "年" + newmonth + "月" + day + "日");

		lv_kaoqin_types = (ListView) findViewById(R.id.lv_kaoqin_types);
		// These instances are handed to the adapter here and later only mutated, never replaced.
		signTypeInfos = new ArrayList<singleSignTypeInfo>();
		selfSignInfos = new ArrayList<singleSignInfo>();
		infoListAdapter = new SignTypelistAdapter(this, signTypeInfos, selfSignInfos);
		lv_kaoqin_types.setAdapter(infoListAdapter);
		lv_kaoqin_types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The adapter tags only the fixed rows and the unsigned rows, so tapping an
				// already signed type does nothing.
				if (view.getTag() != null) {
					final singleSignTypeInfo ssti = (singleSignTypeInfo) view.getTag();

					// A user id of "0" is treated as no valid login, and signing is refused.
					if (Const.strUserID.equals("0")) {
						Toast.makeText(Kaoqin_main_listview_Activity.this, "考勤失败，请退出程序重新运行！", Toast.LENGTH_LONG).show();
						return;
					}
					// 特殊选项处理
					if (ssti.id.equals("-1")) {
						openSignedonHistory();
						return;
					} else if (ssti.id.equals("-2")) {
						openAskForLeave();
						return;
					}

					new AlertDialog.Builder(Kaoqin_main_listview_Activity.this).setTitle("提示")
							.setMessage("确定进行" + ssti.name + "?")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// ssInfo must exist before the location request, because the
									// receiver fills it in and then posts it.
									prepareSignedInfo(ssti);
									getCurrentLoc();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}

			}
		});

		// Shows the two fixed entries before the first server response arrives.
		makeCustomItem();
		infoListAdapter.notifyDataSetChanged();

		btn_TopRightButton.setVisibility(View.GONE);
		// The report button is shown only when viewkqreport is "1"; it opens the report page in
		// ShowInWebActivity.
		if (Const.curUserInfo.viewkqreport.equals("1")) {
			btn_TopRightButton.setVisibility(View.VISIBLE);
			btn_TopRightButton.setText("报表");
			btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(
							com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_blindslope_up));

			btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(Kaoqin_main_listview_Activity.this, ShowInWebActivity.class);
					intent.putExtra(ShowInWebActivity.EXT_URL, "http://203.0.113.10:9001/interface/SignedOn.aspx");
					intent.putExtra(ShowInWebActivity.APP_TITLE, "考勤报表");
					startActivity(intent);
				}
			});
		}

	}

	private void RegisterRev() {
		IntentFilter gclFilter = new IntentFilter("BROADCAST_LOC_OK");
		registerReceiver(getcomlocReceiver, gclFilter);
	}

	private void UnRegisterRev() {
		if (getcomlocReceiver != null) {
			unregisterReceiver(getcomlocReceiver);
		}
	}

	/**
	 * The progress dialog opened here stays up until getcomlocReceiver closes it when the location
	 * arrives.
	 */
	private void getCurrentLoc() {
		// 开始获取当前位置。。。
		this.showProgressDialog("", "数据上传中，请稍候。。。");
		Intent intent1 = new Intent(this, Weizhiservice.class);
		intent1.setAction("ACTION_GET_LOCATION");
		startService(intent1);
	}

	/**
	 * isInPosting is set before the async run, so location broadcasts arriving meanwhile are
	 * ignored until signedHandler clears the flag.
	 */
	private void postSignedInfo() {
		this.showProgressDialog("", "数据上传中，请稍候。。。");
		isInPosting = true;

		sgyPostSignInfo postSignInfo = new sgyPostSignInfo();
		postSignInfo.ssInfo = ssInfo;
		postSignInfo.dataHandler = signedHandler;
		postSignInfo.RunDataAsync();
	}

	/**
	 * signedid takes the type id, which SignTypelistAdapter later matches against returned
	 * records; clienttime is the local time in yyyy-MM-dd HH:mm:ss format.
	 */
	private void prepareSignedInfo(singleSignTypeInfo sstInfo) {
		ssInfo = new singleSignInfo();
		ssInfo.sgy_id = Const.strUserID;
		ssInfo.signedtype = sstInfo.signtype;
		ssInfo.signedid = sstInfo.id;
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(now);
		ssInfo.sgy_clienttime = strDate;
	}

	/**
	 * Passes the current ssInfo, which is null if no sign was prepared during this activity's
	 * life.
	 */
	public void openAskForLeave() {
		if (Const.strUserID.equals("0")) {
			Toast.makeText(this, "考勤失败，请退出程序重新运行！", Toast.LENGTH_LONG).show();
			return;
		}
		strSignFlag = "3";
		Intent intent = new Intent(Kaoqin_main_listview_Activity.this, AskLeaveListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ssInfo", ssInfo);
		bundle.putSerializable("cntitle", "请假销假");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void openSignedonHistory() {
		Intent intent = new Intent(Kaoqin_main_listview_Activity.this, SignedonListActivity.class);
		startActivity(intent);
	}
}
