/*
 * Lists areas loaded in the background and lets the user either open an address book for an area
 * or collect notification receivers and return them to the caller. getarealist runs
 * sgyGetSysArealist on a worker thread and hands its rows to otherAreaHandle on the main thread,
 * which builds the row adapter. When isnotify is not "0", row taps start TongXunLuMain for result;
 * onActivityResult stores the returned receivers and pushes them into the adapter, and the
 * top-right button returns them. The static toptxt, areaid and isnotify are shared by every
 * instance and outlive it.
 */
package com.renvora.tongxunlu;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.BaseSerializableData;
import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.plat.dataopt.sgyGetSysArealist;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;
import com.renvora.zssf.yuyuepaidui.getServerAreaList;
import com.renvora.zssf.yuyuepaidui.single_area_data;
import com.renvora.zssf.yuyuepaidui.single_fenjuinfo_data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import dravadex.huanxin.chats.quanltongxunluMainActivity;

public class AreaListActivity extends AbstractCwdtActivity {
	/**
	 * Static: a title passed in by one launch stays in place for later launches that pass none.
	 */
	public static String toptxt = "区县列表";
	/**
	 * Organization id of the most recently tapped row, written by the row click listener.
	 */
	public static String areaid = "";
	/**
	 * Mode flag from the launching intent; "0" opens the address book directly, any other value
	 * starts TongXunLuMain for result with the receivers.
	 */
	public static String isnotify = "0";

	private ArrayList<single_area_data> arrList;
	private ArrayList<BaseSerializableData> arrFenjuList;

	private ListView listNews;
	private ListViewAdapterAreaList lnViewAdapter;
	private GuoshuiFenjuListAdapter fenjuAdapter;
	private String jieshourenid = "";
	private String jieshouren = "";
	private NotifyReceivers notifyReceivers = new NotifyReceivers(); // 通知的接收人列表
	private ProgressDialog progressDialog = null;
	/**
	 * Rows shown by the area adapter; stays empty until a load succeeds, so a failed first load
	 * shows an empty list.
	 */
	private ArrayList<single_area_data> tmpdata = new ArrayList<single_area_data>();

	/**
	 * 0 while the area list is current, 1 after getDataFromLocal switched to a branch list;
	 * onBackPressed uses it to decide whether back leaves the screen.
	 */
	private int liststatus = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.arealist_activity);

		this.PrepareComponents();

		try {
			// Any exception while reading the extra is ignored and the previous title stays.
			if (this.getIntent().getStringExtra("toptxt") != null)
				toptxt = this.getIntent().getStringExtra("toptxt");
		} catch (Exception ex) {
		}
		// Without extras isnotify keeps whatever an earlier instance left, because the field is
		// static; with extras a missing key falls back to "0".
		if (this.getIntent().getExtras() != null) {
			isnotify = this.getIntent().getExtras()
					.getString("isnotify");
			if (isnotify == null) {
				isnotify = "0";
			}

		}
		btn_TopRightButton.setVisibility(View.VISIBLE);
		btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.queding));
		btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("receivers", notifyReceivers);
				// -1 is Activity.RESULT_OK; the caller receives the receivers gathered so far
				// under the key "receivers".
				setResult(-1, intent);
				finish();
			}
		});
		LinearLayout lay_top = (LinearLayout) findViewById(R.id.bactivitytop);
		lay_top.setVisibility(View.VISIBLE);

		arrList = new ArrayList<single_area_data>();
		arrFenjuList = new ArrayList<BaseSerializableData>();

		// A user id of "0" also triggers the server area load, whose result arrives through
		// getdataHandler.
		if (Const.strUserID.equals("0")) {
			getDataFromServer();
		}

		SetAppTitle(toptxt);
		listNews = (ListView) this.findViewById(R.id.listViewnarea);
		// If getDataFromServer just ran, getarealist dismisses that dialog and replaces it with
		// its own.
		getarealist();
	}

	private void getarealist() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = ProgressDialog.show(this, "数据处理",
				"正在获取数据，请稍等......");
		// The network call runs off the main thread; its result travels back as a Message because
		// views may only be touched on the main thread.
		new Thread() {
			public void run() {
				sgyGetSysArealist fgl = new sgyGetSysArealist();
				boolean bRet = fgl.RunData();
				Message comlistRet = otherAreaHandle.obtainMessage();
				if (bRet) {
					// what 0 carries the rows in obj; what 1 leaves obj null.
					comlistRet.what = 0;
					comlistRet.obj = fgl.retRows;
				} else {
					comlistRet.what = 1;
				}

				comlistRet.sendToTarget();
			}

		}.start();
	}

	private Handler otherAreaHandle = new Handler() {
		// 重载处理消息的方法
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// The handler does not check what: on failure obj is null, so the previous tmpdata
			// (initially empty) is shown again.
			if (msg.obj != null) {
				tmpdata = (ArrayList<single_area_data>) msg.obj;
			}

			lnViewAdapter = new ListViewAdapterAreaList(AreaListActivity.this,
					tmpdata);
			// The adapter shares this receivers instance so row taps forward it to TongXunLuMain.
			lnViewAdapter.notifyReceivers = notifyReceivers;
			listNews.setAdapter(lnViewAdapter);
			lnViewAdapter.notifyDataSetChanged();
		}
	};

	private Handler getdataHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// arg1 0 carries a list of areas in obj, 1 means the fetch failed; any other value
			// does nothing.
			switch (msg.arg1) {
			case 0: {
				arrList.clear();
				ArrayList<single_area_data> tmpArray = (ArrayList<single_area_data>) msg.obj;
				arrList.addAll(tmpArray);
				RefreshList();

				break;
			}
			case 1: {
				Toast.makeText(AreaListActivity.this,
						"数据获取失败，请确认您的网络连接是否正常！", Toast.LENGTH_LONG)
						.show();
				break;
			}
			}
		}
	};

	/**
	 * Parses the branch list stored as a JSON array string in sad.calist into arrFenjuList; a null
	 * area or any parse error falls back to loading from the server.
	 */
	private void getDataFromLocal(single_area_data sad) {
		liststatus = 1;
		try {
			if (sad != null) {
				this.arrFenjuList.clear();
				JSONArray ja = new JSONArray(sad.calist);
				final int len = ja.length();
				for (int i = 0; i < len; i++) {
					single_fenjuinfo_data sfData = new single_fenjuinfo_data();
					sfData.fromJson(ja.getJSONObject(i));
					this.arrFenjuList.add(sfData);
				}

				this.displayFenjuList();
				return;
			}
			this.getDataFromServer();
		} catch (Exception ex) {
			this.getDataFromServer();
		}
	}

	private void displayFenjuList() {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Marks the area list as current and builds one map per area, titling each with the area name
	 * plus "国税局", so an area named "A" becomes "A国税局".
	 */
	private void RefreshList() {

		liststatus = 0;
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		listNews = (ListView) this.findViewById(R.id.listViewnarea);
		// 保息生成列表项的信息数组对象
		for (int i = 0; i < arrList.size(); i++) {
			Map<String, Object> mapitem = new HashMap<String, Object>();
			single_area_data sad = arrList.get(i);
			String strItem = sad.areaname + "国税局";

			mapitem.put("aid", sad.aid);
			mapitem.put("lng", sad.lng);
			mapitem.put("lat", sad.lat);
			mapitem.put("title", strItem); // 分局名称
			mapitem.put("info", sad.address);
			mapitem.put("dateinfo", sad.contactus);
			mapitem.put("data", sad);
			list.add(mapitem);
		}

	}

	public void RefreshListThread() {
	}

	/**
	 * Starts the asynchronous server load, which posts its result to getdataHandler; the return
	 * value is always 1.
	 */
	public int getDataFromServer() {
		progressDialog = ProgressDialog.show(this, "提示", "正在处理数据....");
		getServerAreaList getarealist = new getServerAreaList();
		getarealist.dataHandler = getdataHandler;
		getarealist.RunDataAsync();
		return 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// In the branch list, back returns to the area list instead of leaving, by reposting the
		// stored areas through getdataHandler.
		switch (liststatus) {
		case 0:
			super.onBackPressed();
			break;
		case 1:
			if (arrList.size() > 0) {
				// A copy is needed because handler case 0 clears arrList before adding obj;
				// passing arrList itself would leave it empty.
				ArrayList<single_area_data> tmpArray = new ArrayList<single_area_data>();
				tmpArray.addAll(arrList);
				Message msg = getdataHandler.obtainMessage();
				msg.arg1 = 0;
				msg.obj = tmpArray;
				msg.sendToTarget();
			} else
				super.onBackPressed();
			break;
		}
	}

	// 所有子窗体都通过startActivityForResult方法打开的，当将值set到父窗体中时，会调用此方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one the row listeners use when starting TongXunLuMain.
		switch (requestCode) {
		case 1:
			if (data != null) {
				notifyReceivers = (NotifyReceivers) data.getExtras()
						.getSerializable("receivers");
				// Updating the adapter as well makes the next row tap pass the receivers just
				// returned.
				lnViewAdapter.notifyReceivers = notifyReceivers;
			}
			break;
		}
	}

	// ********区县列表的适配器
	public class ListViewAdapterAreaList extends BaseAdapter {

		private Context context; // 运行上下文
		private ArrayList<single_area_data> list; // 区县信息集合
		private LayoutInflater inflater; // 视图容器
		/**
		 * Set by the outer activity, which can reach this private field because the adapter is an
		 * inner class.
		 */
		private NotifyReceivers notifyReceivers;

		public ArrayList<single_area_data> getList() {
			return list;
		}

		public void setList(ArrayList<single_area_data> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		/**
		 * Keeps the given list without copying it, so changes to datas show after
		 * notifyDataSetChanged.
		 */
		public ListViewAdapterAreaList(Context context,
				ArrayList<single_area_data> datas) {
			this.context = context;
			list = datas;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			single_area_data itemData = list.get(position);
			String itemname = itemData.OrganizationName;
			// Inflates a new row on each call instead of reusing convertView, which is what the
			// ViewHolder lint suppression covers.
			convertView = inflater.inflate(R.layout.area_list_item, null);
			TextView txt_notify_title = (TextView) convertView
					.findViewById(R.id.txt_notify_title1); // 名称
			ImageView iView = (ImageView) convertView.findViewById(R.id.img_prev); // 图片
			txt_notify_title.setText(itemname);
			// The first row is drawn in blue, every other row in black.
			if (position == 0) {
				txt_notify_title.setTextColor(Color.BLUE);
			} else {
				txt_notify_title.setTextColor(Color.BLACK);
			}
			// 添加监听器
			View.OnClickListener myclicklistener = new View.OnClickListener() {
				public void onClick(View v) {
					// The item is looked up when the tap happens, so after setList replaces the
					// list the row resolves against the new list.
					areaid = list.get(position).OrganizationId;

					// With isnotify "0", the row only opens the county list. Otherwise row 0 opens
					// TongXunLuMain and the other rows open it too; both return
					// receivers through onActivityResult with code 1.
					if (isnotify.equals("0")) {
						// This mode starts the address book without asking for a result, so no
						// receivers come back from it.
						Intent intent = new Intent(context,
								quanltongxunluMainActivity.class);
						intent.putExtra("display", "multiple");
						intent.putExtra("biaoji", "tongxunlu");
						intent.putExtra("areaid", areaid);
						context.startActivity(intent);
					} else {
						if (position != 0) {
							Intent intent = new Intent(context,
									TongXunLuMain.class);
							intent.putExtra("display", "multiple");
							intent.putExtra("biaoji", "tongxunlu");
							intent.putExtra("areaid", areaid);
							intent.putExtra("receivers", notifyReceivers);
							startActivityForResult(intent, 1);
						} else {
							Intent intent = new Intent(context,
									TongXunLuMain.class);
							intent.putExtra("display", "multiple");
							intent.putExtra("biaoji", "tongxunlu");
							intent.putExtra("areaid", areaid);
							intent.putExtra("receivers", notifyReceivers);
							startActivityForResult(intent, 1);
						}
					}

				}
			};
			// Title and image share one listener, so tapping either does the same thing.
			txt_notify_title.setOnClickListener(myclicklistener);
			iView.setOnClickListener(myclicklistener);
			return convertView;
		}
	}
}
