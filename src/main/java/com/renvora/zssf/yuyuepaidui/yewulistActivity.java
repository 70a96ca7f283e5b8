/*
 * Shows the live state of one service hall, whose name and code arrive in the starting intent.
 * onCreate loads the hall list, from the server or from the cached area data, to decide whether to
 * show the details label. It then starts getSingleData4 for average handling times over a date
 * range. That request's handler stores the rows in tmpdataArrayList2 and only then starts
 * getSingleData3 for the group list, so the wait-time rows are set before the adapter reads them.
 * Pull-to-refresh and next-page both rerun getcarList, with isRefresh and strCurrentPage choosing
 * between replacing and appending the rows.
 */
package com.renvora.zssf.yuyuepaidui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.BaseSerializableData;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

public class yewulistActivity extends AbstractCwdtActivity {
	/**
	 * Public static, so each new instance overwrites the value for every reader.
	 */
	public static String daima;
	private ArrayList<HashMap<String, Object>> waitlist1 = null;
	private PullToRefreshListView mylist1 = null;
	private SimpleAdapter myAdapter;
	private ArrayList<BaseSerializableData> arrFenjuList;
	private ArrayList<single_fenjuinfo_data> arrList;

	private ArrayList<singledata> datalist; // 列表中的数据
	private hallListAdapter3 flaAdapter;

	private ProgressDialog progressDialog;

	private boolean isRefresh;

	private TextView renshutv;
	private Handler myHandle;

	private TextView xingqing;
	/**
	 * True only when a loaded hall's datingdaima equals daima; otherwise the details label is
	 * hidden.
	 */
	private boolean isleagle = false;

	private getSingleData3 gfl;
	private getSingleData4 gfl4;

	public String mingcheng;
	/**
	 * Wait-time rows, replaced by each getwaitlistHandler call; the adapter pairs them with groups
	 * by position.
	 */
	private ArrayList<singledata> tmpdataArrayList2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yewulist);
		PrepareComponents();
		// Requires the starting intent to carry extras named "name" and "daima".
		mingcheng=this.getIntent().getExtras().getString("name");
		daima=this.getIntent().getExtras().getString("daima");
	
		arrList = new ArrayList<single_fenjuinfo_data>();
		arrFenjuList = new ArrayList<BaseSerializableData>();
		// A user ID of "0" loads from the server. Otherwise the cached area is used, and
		// getDataFromLocal falls back to the server when the cache is null or fails to parse.
		if(Const.strUserID.equals("0"))
		{
			getDataFromServer();
		}else {
			getDataFromLocal(com.renvora.zssf.data.Const.curArea_data);
		}
		for (int j = 0; j < arrFenjuList.size(); j++) {
			if(daima.equals(arrList.get(j).datingdaima))
			{
				isleagle=true;
			}
			
		}
		// 详情按钮
		xingqing=(TextView) findViewById(R.id.xiangqing);
		TextView tvtitle = (TextView) findViewById(R.id.apptitle);
		tvtitle.setText("大厅实况");
		if(isleagle == false)
		{
			xingqing.setVisibility(View.GONE);
		}
		PrepareComponents();

		// 人数
		renshutv = (TextView) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_line_iv3);

		// 所选大厅名称
		TextView tvtitle2 = (TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_turninfo_card);
		tvtitle2.setText(mingcheng);
		// The top-right button gets a background but stays hidden.
		btn_TopRightButton.setVisibility(View.GONE);
		btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable( R.drawable.xiangqing));
	
		waitlist1 = new ArrayList<HashMap<String, Object>>();

		mylist1 = (PullToRefreshListView) findViewById(R.id.yewulist);
	
		datalist = new ArrayList<singledata>(); // 列表中的数据
		// The adapter holds the datalist reference itself, so changes to datalist show after
		// notifyDataSetChanged.
		flaAdapter = new hallListAdapter3(yewulistActivity.this, datalist);
		prepareListView();
		// Only the wait-time request starts here; its handler then requests the group list.
		getwaittimeList();
		
		// 列表 item点击事件
		mylist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position counts the list header, so 1 is subtracted to index datalist.
				int w = arg2 - 1;
				if (!mylist1.isHeaderOrFooter(arg1)) {
					singledata s1data = datalist.get(w);
				}

			}
		});

	}

	// 获取到数据后的处理类
	private Handler getlistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// progressDialog is the one getcarList created for this request.
			progressDialog.dismiss();
			ArrayList<singledata> tmpdataArrayList = new ArrayList<singledata>();
			// arg1 of 0 means success. On any other value a toast is shown and the empty list
			// makes dataComplate receive 0.
			if (msg.arg1 == 0) {
				// A refresh drops the old rows and cached views, so every row is rebuilt; a
				// next-page load appends.
				if (isRefresh) {
					datalist.clear();
					flaAdapter.clearCacheViews();
				}
				tmpdataArrayList = (ArrayList<singledata>) msg.obj;
			
				datalist.addAll(tmpdataArrayList);
			

			} else {
				Tools.ShowToast(yewulistActivity.this, "数据获取不成功，请确认网络是否已经连接");
			}
			mylist1.dataComplate(tmpdataArrayList.size(), 0);

			flaAdapter.notifyDataSetChanged();
			
			// The count comes from a static field of getSingleData3, not from the message.
			renshutv.setText(Integer.toString(getSingleData3.renshu)+ "人");   

		}
	};
	@SuppressLint("HandlerLeak")
	private Handler getwaitlistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Starts empty each time, so after a failed request no group shows a wait estimate.
			tmpdataArrayList2 = new ArrayList<singledata>();
			if (msg.arg1 == 0) {
				tmpdataArrayList2 =  (ArrayList<singledata>) msg.obj;
			
			}
			// The group list is requested whether the wait-time request succeeded or not.
			getcarList();
		}
	};
	private Handler getdataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Only arg1 of 0 is handled; any other value leaves arrList as it was.
			switch (msg.arg1) {
			case 0:
				// 清理掉老的数据
				arrList.clear();
				ArrayList<single_fenjuinfo_data> tmpArray = (ArrayList<single_fenjuinfo_data>) msg.obj;
			
				arrList.addAll(tmpArray);
				
				break;
			}
		}
	};

	// 获取列表的相关配置
	private void prepareListView() {
		mylist1.setAdapter(flaAdapter);

		// 处理下拉载入更多时的逻辑
		mylist1.setOnGetNextPage(new OnGetNextPage() {
			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage,
					int itemsPerPage, int totalCount) {
				// Clears isRefresh so that getlistHandler appends the next page instead of
				// replacing the rows.
				isRefresh = false;
				strCurrentPage = String.valueOf(nextPage);
				getcarList();
				return false;
			}
		});
		// 处理下拉刷新时的逻辑
		mylist1.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {

				isRefresh = true;
				strCurrentPage = "1";
				getcarList();
			}
		});
	}

	private String strCurrentPage = "1";

	// 获取业务分组列表
	private void getcarList() {
		// A new dialog is created for each request and dismissed in getlistHandler.
		progressDialog = ProgressDialog.show(this, "稍等片刻", "正在处理数据.......",
				true);
		gfl = new getSingleData3();
		gfl.currentPage = strCurrentPage;
		gfl.dataHandler = getlistHandler;
		gfl.RunDataAsync();
}
	
	
	
	@SuppressLint("SimpleDateFormat")
	private void getwaittimeList() {
		gfl4 = new getSingleData4();
		Calendar cal1 = Calendar.getInstance();//获取当前日期
		Calendar cal2 = Calendar.getInstance();//获取当前日期
		// If today is day D, the start is D minus 6 and the end is D, both formatted yyyy-MM-dd,
		// so the range spans seven calendar dates.
		cal2.add(Calendar.DATE, -6);
		
		Date today = cal1.getTime();
		Date startday = cal2.getTime(); 
		SimpleDateFormat aDateFormat=new SimpleDateFormat("yyyy-MM-dd");
		String kaishiriqi = aDateFormat.format(startday);
		String jiezhiriqi = aDateFormat.format(today);
		gfl4.kaishiriqi = kaishiriqi;
		gfl4.jiezhiriqi = jiezhiriqi;
		// strCurrentPage is still "1" when this runs from onCreate.
		gfl4.currentPage = strCurrentPage;
		gfl4.dataHandler = getwaitlistHandler;
		gfl4.RunDataAsync();
}
	public int getDataFromServer() {
		getServerAreaList getarealist = new getServerAreaList();
		getarealist.dataHandler = getdataHandler;
		getarealist.RunDataAsync();// 从服务器异步获取数据
		// Returns 1 at once; the data arrives later through getdataHandler.
		return 1;
	}

	// 从本地加载已获取的大厅信息
	private void getDataFromLocal(single_area_data sad) {
		try {
			if (sad == null) {
				getDataFromServer();
			} else {
				arrFenjuList.clear();
				single_fenjuinfo_data sfData;
				// calist must be a JSON array string. A parse error falls back to the server, and
				// rows added before the error stay in both lists.
				JSONArray ja = new JSONArray(sad.calist);
				int len = ja.length();
				for (int i = 0; i < len; i++) {
					sfData = new single_fenjuinfo_data();
					sfData.fromJson(ja.getJSONObject(i));

					arrList.add(sfData);
					arrFenjuList.add(sfData);
				}
			}
		} catch (Exception ex) {
			getDataFromServer();
		}
	}

	// 适配器内部类
	public class hallListAdapter3 extends CustomListViewAdatpter {

		private ArrayList<singledata> list;

		public hallListAdapter3(Context context, ArrayList<singledata> datas) {
			super(context);
			list = datas;
		}

		public ArrayList<singledata> getList() {
			return list;
		}

		public void setList(ArrayList<singledata> datas) {

			list = datas;
			this.notifyDataSetChanged();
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
			// A row is built only when no cached view exists for the position; otherwise the
			// cached view is returned unchanged.
			View view = getCacheView(position);
			if (view == null) {
				singledata itemData = list.get(position);
				ViewHolder holder = new ViewHolder();
				view = inflater.inflate(R.layout.halllistitem3, null);
				holder.xuhaoText = (TextView) view.findViewById(R.id.xuhao11);
				holder.chepaiText = (TextView) view.findViewById(R.id.chepaihao);
				holder.yongtu=(TextView) view.findViewById(R.id.shiyongzhuangtai);
				holder.yuyue=(TextView) view.findViewById(com.baidu.navisdk.R.id.bnav_rg_btn_hud);
				holder.dengdaishijianTextView = (TextView) view.findViewById(R.id.dengdaishijian);
				
				
	
				// Pads to two digits: position 0 gives "01", 8 gives "09", and 9 gives "10".
				String xuhao = String.valueOf(position + 1);
				if (position >= 0 && position < 9) {
					xuhao = "0" + xuhao;
				}
				// 隐藏预约
				holder.yuyue.setVisibility(View.GONE);
				
				holder.xuhaoText.setText(xuhao);
				holder.chepaiText.setText(itemData.yewufenzuname);    
				holder.yongtu.setText("等待人数："+itemData.dengdairenshu+"人");
				// Wait times are matched to groups by position. A group with no matching row in
				// tmpdataArrayList2 shows no estimate.
				if (position < tmpdataArrayList2.size()) {
				// The value is split on ":" and only the second and third parts are used, as
				// minutes and seconds. For example, "00:02:30" gives 150 seconds per person; with
				// 4 waiting that is 600 / 60 = 10 minutes, and with 3 waiting it is 450 / 60 = 7
				// minutes after truncation.
				String  pingjun = tmpdataArrayList2.get(position).pingjunbanlishichang;
				String pingjun2[] = pingjun.split(":");
				int minutes = Integer.valueOf(pingjun2[1]);
				int seconds = Integer.valueOf(pingjun2[2]);
				int secondsPerPerson = minutes * 60 + seconds;
				// A non-numeric count or time part throws NumberFormatException out of getView.
				int waiting = Integer.valueOf(itemData.dengdairenshu);
				int waitMinutes = secondsPerPerson * waiting / 60;	//分钟
				holder.dengdaishijianTextView.setText("预计等待时间："+String.valueOf(waitMinutes)+"分钟");
				}
			}

			return view;
		}

		private class ViewHolder {
			TextView xuhaoText;
			TextView chepaiText;
			TextView yongtu;
			TextView yuyue;
			TextView dengdaishijianTextView;
		}
	}

}
