/*
 * Shows a pull-to-refresh list of halls with their waiting counts and opens a hall's business list
 * on tap. For a logged-in user the halls of the user's area are read from the stored area into
 * arrAreaList, moved to the top of each loaded page and drawn in blue; if no stored area exists,
 * the area list is fetched first and the first hall page is requested only after it arrives.
 * arrAreaList and datalist are shared by reference with the adapter, so the handlers clear and
 * refill them rather than replace them.
 */
package com.renvora.zssf.yuyuepaidui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.data.Const;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class halllistActivity extends AbstractCwdtActivity {
	private ArrayList<HashMap<String, Object>> waitlist1 = null;
	private ProgressDialog progressDialog;

	private PullToRefreshListView mylist1 = null;

	private SimpleAdapter myAdapter;
	private Handler myHandle;

	private hallListAdapter flaAdapter;

	private getSingleData2 singleDataRequest;

	private boolean isRefresh;
	private ArrayList<single_fenjuinfo_data> arrAreaList = new ArrayList<single_fenjuinfo_data>();
	/**
	 * Page number sent with the next hall request; reset to "1" on pull-to-refresh and set to the
	 * next page when the list asks for more.
	 */
	private String strCurrentPage = "1";
	private ArrayList<singledata> datalist = new ArrayList<singledata>();
	private Handler getlistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			ArrayList<singledata> tmpdataArrayList = new ArrayList<singledata>();
			if (msg.arg1 == 0) {
				// A refresh drops the rows and cached row views of earlier pages; a next-page load
				// appends instead.
				if (isRefresh) {
					datalist.clear();
					flaAdapter.clearCacheViews();
				}
				tmpdataArrayList = (ArrayList<singledata>) msg.obj;
				ArrayList<singledata> tmpSubdataArrayList = new ArrayList<singledata>();
				// 此处排列好有我所在大队的信息
				if (!Const.strUserID.equals("0")) {
					// For a logged-in user, halls of the stored area move to the front in
					// arrAreaList order: a page [A, B, C] with area halls [C, A] becomes [C, A,
					// B]. The break moves only the first match per area hall and ends the loop
					// before the shifted index is used again. With no stored area,
					// getDataFromLocal only starts an area fetch, and this page is ordered by
					// whatever arrAreaList already holds.
					getDataFromLocal(com.renvora.zssf.data.Const.curArea_data);
					for (int j = 0; j < arrAreaList.size(); j++) {
						single_fenjuinfo_data singelData = arrAreaList.get(j);
						for (int i = 0; i < tmpdataArrayList.size(); i++) {
							singledata subdata = tmpdataArrayList.get(i);
							if (subdata.daima.equals(singelData.datingdaima)) {
								tmpSubdataArrayList.add(subdata);
								tmpdataArrayList.remove(i);
								break;
							}
						}
					}
					tmpSubdataArrayList.addAll(tmpdataArrayList);
					tmpdataArrayList = tmpSubdataArrayList;
				}
				datalist.addAll(tmpdataArrayList);
			} else {
				Tools.ShowToast(halllistActivity.this, "数据获取不成功，请确认网络是否已经连接");
			}
			// On failure tmpdataArrayList is still the empty list made above, so the list is told
			// that zero items arrived.
			mylist1.dataComplate(tmpdataArrayList.size(), 0);
			flaAdapter.notifyDataSetChanged();
		}
	};

	// 获取区域信息
	private Handler getdataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 关闭进度提示
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.arg1) {
			case 0:
				arrAreaList.clear();
				// The reply holds areas; their halls are in each area's calist.
				ArrayList<single_area_data> tmpArray = (ArrayList<single_area_data>) msg.obj;
				for (int k = 0; k < tmpArray.size(); k++) {
					try {
						// An area whose calist is not valid JSON is skipped silently; halls parsed
						// from it before the error stay in the list.
						JSONArray ja = new JSONArray(tmpArray.get(k).calist);
						for (int i = 0; i < ja.length(); i++) {
							single_fenjuinfo_data sfData = new single_fenjuinfo_data();
							sfData.fromJson(ja.getJSONObject(i));
							arrAreaList.add(sfData);
						}
					} catch (Exception e) {
					}
				}
				break;
			case 1:
				Toast.makeText(halllistActivity.this, "数据获取失败，请确认您的网络连接是否正常！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			// 区域到达后再取第一页大厅
			if (singleDataRequest == null) {
				// Success and failure both reach here, so halls still load when the area fetch
				// fails. getcarList sets singleDataRequest, so an area reply started later from
				// getDataFromLocal does not request another page.
				getcarList();
			}
		}
	};

	/**
	 * 请求服务器数据
	 */
	public int getDataFromServer() {
		// Starts the area request and returns at once; the result arrives on getdataHandler, and
		// the return value is always 1.
		getServerAreaList getarealist = new getServerAreaList();
		getarealist.dataHandler = getdataHandler;
		getarealist.RunDataAsync();
		return 1;
	}

	// 获取本地数据
	private void getDataFromLocal(single_area_data sad) {
		// A null area or an unparseable calist falls back to an asynchronous server fetch, so in
		// that case this call does not finish filling arrAreaList before returning.
		try {
			if (sad != null) {
				arrAreaList.clear();
				JSONArray ja = new JSONArray(sad.calist);
				int len = ja.length();
				for (int i = 0; i < len; i++) {
					single_fenjuinfo_data sfData = new single_fenjuinfo_data();
					sfData.fromJson(ja.getJSONObject(i));
					arrAreaList.add(sfData);
				}
			} else {
				getDataFromServer();
			}
		} catch (Exception e) {
			getDataFromServer();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.halllist);
		PrepareComponents();
		this.SetAppTitle("大厅列表");

		ImageView help = (ImageView) findViewById(R.id.help);
		help.setVisibility(View.GONE);
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(halllistActivity.this, helpweb.class);
				startActivity(intent);
			}
		});

		waitlist1 = new ArrayList<HashMap<String, Object>>();
		mylist1 = (PullToRefreshListView) findViewById(R.id.hall_list);

		// 数据getlist
		datalist = new ArrayList<singledata>();
		// The adapter keeps references to datalist and arrAreaList, so the handlers' clear and
		// addAll calls show up in the list without handing it new lists.
		flaAdapter = new hallListAdapter(this, datalist, arrAreaList);

		prepareListView();
		// 已登录且没有本地区域时先取区域，大厅列表在区域到达后再取
		if (Const.strUserID.equals("0") || com.renvora.zssf.data.Const.curArea_data != null) {
			getcarList();
		} else {
			getDataFromServer();
		}

		mylist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The data index is one less than the list position, matching a single header row
				// ahead of the data; taps on header or footer rows are ignored below.
				int w = arg2 - 1;
				if (mylist1.isHeaderOrFooter(arg1) == false) {
					Intent subIntent;
					singledata hall = datalist.get(w);
					subIntent = new Intent(halllistActivity.this,
							yewulistActivity.class);

					subIntent.putExtra("name", hall.name);
					subIntent.putExtra("daima", hall.daima);
					startActivity(subIntent);
				}
			}
		});
	}

	private void prepareListView() {
		mylist1.setAdapter(flaAdapter);
		mylist1.setOnGetNextPage(new OnGetNextPage() {

			@Override
			public boolean OnGetNextPage(int nCurrentPageNo, int nNextPageNo,
					int nItemsPerPage, int nTotalPage) {
				// With isRefresh false, the reply handler keeps the existing rows and appends the
				// next page.
				isRefresh = false;
				strCurrentPage = String.valueOf(nNextPageNo);
				getcarList();
				return false;
			}
		});

		mylist1.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				strCurrentPage = "1";
				getcarList();
			}
		});
	}

	private void getcarList() {
		// Each call shows a new progress dialog, dismissed by getlistHandler, and builds a new
		// request, which also makes singleDataRequest non-null for getdataHandler.
		progressDialog = ProgressDialog.show(this, "稍等片刻",
				"正在处理数据.......", true);
		singleDataRequest = new getSingleData2();
		singleDataRequest.currentPage = strCurrentPage;
		singleDataRequest.dataHandler = getlistHandler;
		singleDataRequest.RunDataAsync();
	}

	public class hallListAdapter extends CustomListViewAdatpter {
		// 设置一个默认的数据
		ArrayList<single_fenjuinfo_data> arrayList = new ArrayList<single_fenjuinfo_data>();// 此数组是要插队的大队信息

		private ArrayList<singledata> list;

		public hallListAdapter(Context context, ArrayList<singledata> datas,
				ArrayList<single_fenjuinfo_data> arrList) {
			super(context);
			list = datas;
			arrayList = arrList;
		}

		public ArrayList<singledata> getList() {
			return list;
		}

		public void setList(ArrayList<singledata> datas) {
			list = datas;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A cached row view is returned as it is, so its number and highlight are not redrawn
			// until clearCacheViews runs on refresh.
			View contentView = this.getCacheView(position);
			if (contentView != null) {
				return contentView;
			}
			singledata itemData = list.get(position);
			contentView = inflater.inflate(R.layout.halllistitemnew, null);
			TextView xuhaoText = (TextView) contentView
					.findViewById(R.id.xuhao11);
			TextView chepaiText = (TextView) contentView
					.findViewById(R.id.chepaihao);
			TextView yongtu = (TextView) contentView
					.findViewById(R.id.shiyongzhuangtai);
			TextView TVdengdairenshu = (TextView) contentView
					.findViewById(R.id.renshu);
			ImageView IV = (ImageView) contentView
					.findViewById(com.renvora.yxplatform.R.id.imageView2);
			// Positions 0 to 8 get a leading zero, giving "01" to "09"; position 9 shows "10".
			String xuhao = String.valueOf(position + 1);
			if (position >= 0 && position < 9) {
				xuhao = "0" + xuhao;
			}
			TVdengdairenshu.setText("等待人数:" + itemData.dengdairenshu + "人");
			xuhaoText.setText(xuhao);
			chepaiText.setText(itemData.name);
			yongtu.setText("大厅代码：" + itemData.daima);
			yongtu.setVisibility(View.GONE);
			// A row is drawn in blue with a different icon when its daima matches any hall of the
			// user's area in the shared arrAreaList.
			for (int i = 0; i < arrayList.size(); i++) {
				if (itemData.daima.equals(arrayList.get(i).datingdaima)) {
					chepaiText.setTextColor(Color.BLUE);
					TVdengdairenshu.setTextColor(Color.BLUE);
					IV.setImageResource(R.drawable.xiaowu0);
				}
			}
			return contentView;
		}
	}
}
