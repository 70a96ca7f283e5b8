/*
 * Shows a paged, pull-to-refresh list of leave requests and switches between the user's own
 * requests and the requests to review. Loading is asynchronous: getAskLeavesList starts
 * NetWorkDataService with the page number and list type. The service answers with a
 * BROADCAST_GET_ASK_LEAVES broadcast, which GetDataReceiver turns into list rows, replacing the
 * rows on page 1 or a refresh and appending them otherwise. A second receiver reloads the list
 * when the detail screen broadcasts a refresh. Both receivers are registered in onCreate and
 * removed in onDestroy.
 */
package com.renvora.zssf.kaoqinguanli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.renvora.plat.data.Const;
import com.renvora.zssf.dataopt.singleAskLeaveInfo;
import com.renvora.zssf.dataopt.singleSignInfo;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;

import java.util.ArrayList;

public class AskLeaveListActivity extends AbstractCwdtActivity{
	private PullToRefreshListView lv_askleaves;
	private TextView titleTextView;
	public AskLeavesListAdapter lv_askLeavesListAdapter;
	public ArrayList<singleAskLeaveInfo> arrLeaveInfos;
	public boolean isRefresh=false;
	private TextView my_qingjia,qingjia_shenhe;
	/**
	 * Static, so it holds whatever value the most recent launching intent passed, for every
	 * instance of this screen.
	 */
	private static singleSignInfo ssInfo=null;
	/**
	 * List type sent to the service: "1" for the user's own requests and "2" for requests to
	 * review. The same value is passed on to the detail screen.
	 */
	private String biaoji_type="2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_network_dialog);
		PrepareComponents();
		SetAppTitle("请假销假");
		ssInfo = (singleSignInfo) getIntent().getSerializableExtra("ssInfo");
		my_qingjia=(TextView) findViewById(R.id.nsdk_rg_space_search_resume_navi);//我的请假
		qingjia_shenhe=(TextView) findViewById(R.id.nsdk_rg_space_search_catalog);//请假审核
		Button btbaobiao = (Button)findViewById(R.id.nsdk_rg_space_search_btn_back);
		if (Const.curUserInfo.chaosong_type.equals("1")) {
			btbaobiao.setVisibility(View.VISIBLE);//报表statistical  统计		
		}
		// Any style other than "1" or "2" opens on the own-requests tab, and those two styles open
		// on the review tab.
		if (!com.renvora.zssf.data.Const.strStyle.equals("1") && !com.renvora.zssf.data.Const.strStyle.equals("2")) {
			my_qingjia.setTextColor(Color.RED);
			qingjia_shenhe.setTextColor(Color.WHITE);
			biaoji_type="1";
		}else{
			qingjia_shenhe.setTextColor(Color.RED);
			my_qingjia.setTextColor(Color.WHITE);
			biaoji_type="2";
		}
		my_qingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				my_qingjia.setTextColor(Color.RED);
				qingjia_shenhe.setTextColor(Color.WHITE);
				biaoji_type="1";
				isRefresh = true;
				// Switching tabs restarts from page 1 with isRefresh set, so the receiver replaces
				// the old rows instead of appending to them.
				strCurrentPage = "1";
				getAskLeavesList();
			}
		});
		btbaobiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AskLeaveListActivity.this,QingjiajiluActivity.class);
				startActivity(intent);
			}
		});
		qingjia_shenhe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qingjia_shenhe.setTextColor(Color.RED);
				my_qingjia.setTextColor(Color.WHITE);
				biaoji_type="2";
				isRefresh = true;
				strCurrentPage = "1";
				getAskLeavesList();
			}
		});
		btn_TopRightButton.setBackgroundResource(com.renvora.zhangshangsifa.R.drawable.qingjia);
		btn_TopRightButton.setVisibility(View.VISIBLE);
		btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				singleAskLeaveInfo sali= new singleAskLeaveInfo();
				Intent intent = new Intent(AskLeaveListActivity.this,AskLeaveInfoActivity.class);
				// A new request opens the detail screen with a fresh record whose sgy_lat and
				// sgy_lng are "1". It is marked with biaoji_type "0" and person_type "0", the
				// local-request flags.
				sali.sgy_lat="1";
				sali.sgy_lng="1";
				intent.putExtra("askleaveinfo",sali);
				intent.putExtra("biaoji_type","0");//本地请假 标记0
				intent.putExtra(APP_TITLE, "请假详情");
				intent.putExtra("person_type", "0");//本地请假 person_type 0
				AskLeaveListActivity.this.startActivity(intent);
			}
		});
		arrLeaveInfos = new ArrayList<singleAskLeaveInfo>();
		
		
		lv_askleaves = (PullToRefreshListView) findViewById(R.id.nsdk_rg_space_search_layout_gas_station);
		lv_askLeavesListAdapter = new AskLeavesListAdapter(this,arrLeaveInfos);
		lv_askleaves.setAdapter(lv_askLeavesListAdapter);
		
		lv_askleaves.setOnGetNextPage(new OnGetNextPage() {
			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage,
					int itemsPerPage, int totalCount) {
				// Loading the next page clears isRefresh so the receiver appends the new rows
				// after the existing ones.
				isRefresh = false;
				strCurrentPage = String.valueOf(nextPage);
				getAskLeavesList();
				return false;
			}
		});
		lv_askleaves.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
		{
			public void onRefresh()
			{
				isRefresh = true;
				strCurrentPage = "1";
				getAskLeavesList();
			}
		});
		lv_askleaves.setOnItemClickListener(new AdapterView.OnItemClickListener() {  // 列表的点击事件
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				if (!lv_askleaves.isHeaderOrFooter(arg1)) { // 是否是 header 或者 footer
					// arg2 counts the pull-to-refresh header, so arg2 - 1 gives the data index;
					// for example, the first data row at position 1 maps to index 0.
					singleAskLeaveInfo sali = arrLeaveInfos.get(arg2-1);
					Intent intent = new Intent(AskLeaveListActivity.this,AskLeaveInfoActivity.class);
					intent.putExtra("askleaveinfo",sali);
					intent.putExtra("biaoji_type",biaoji_type);//是否是在审批中
					intent.putExtra("person_type", "1");//网上申请审批 person_type 1
					intent.putExtra(APP_TITLE, "请假详情");
					// The result for request code 3 comes back through onActivityResult, which
					// reloads the list.
					AskLeaveListActivity.this.startActivityForResult(intent, 3);
				}

			}
		});
		regReceiver();
		getAskLeavesList();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list reloads for every result. Only when an intent comes back is the list type first
		// replaced by its "biaotitype" extra.
		if (data != null) {//询问是不是空
			Bundle bd  = data.getExtras();
			biaoji_type=bd.getString("biaotitype");//返回传递过来的标记
			getAskLeavesList();
		}else {
			getAskLeavesList();
		}
	}
	private void getAskLeavesList()
	{
		// Only first-page loads show a progress dialog, and any open one is closed first so two
		// never stack.
		if(strCurrentPage.equals("1"))
		{
			closeProgressDialog();
			showProgressDialog("加载", "数据加载中，请稍候...");
		}
		Intent intent = new Intent(this,NetWorkDataService.class);
		intent.setAction("ACTION_GET_ASK_LEAVES");
		intent.putExtra("EXTDTA_PAGE_INFO", strCurrentPage);
		intent.putExtra("ACTION_GET_ASK_LEAVES_TYPE", biaoji_type);//标记
		this.startService(intent);
		
	}
	
	@Override
	protected void onDestroy() {
		UnRegisterRev();
		super.onDestroy();
	}
	private BroadcastReceiver GetDataReceiver = new BroadcastReceiver() {
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			closeProgressDialog();
			// A missing status defaults to 1, so a broadcast without one is handled as a failure.
			int iRet = intent.getIntExtra("EXTDTA_GLOBAL_RETURN_STATUS", 1) ;
			if(iRet == 0)
			{
				ArrayList<singleAskLeaveInfo> tmparray= (ArrayList<singleAskLeaveInfo>) intent.getSerializableExtra("EXTDTA_SERIALIZABLE");
				String pageinfo = intent.getStringExtra("EXTDTA_PAGE_INFO");
				// A page-1 reply forces replacement even if a scroll load had cleared isRefresh,
				// so the old rows and their cached views are dropped before the new rows are
				// added.
				if(pageinfo.equals("1"))	isRefresh = true;
				if(isRefresh)
				{
					arrLeaveInfos.clear();
					lv_askLeavesListAdapter.clearCacheViews();
				}
				arrLeaveInfos.addAll(tmparray);
				// Tells the list view how many rows this page brought; the failure branch below
				// reports 0.
				lv_askleaves.dataComplate(tmparray.size(), 0);
				lv_askLeavesListAdapter.notifyDataSetChanged();
			}
			else
			{
				lv_askleaves.dataComplate(0, 0);
				Toast.makeText(AskLeaveListActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	private void regReceiver(){
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("BROADCAST_GET_ASK_LEAVES");
		registerReceiver(GetDataReceiver, filter2);
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction(AskLeaveInfoActivity.BRODCAST_REFRESH_LIST);
		registerReceiver(refreshlistview, filter3);
	}
	private BroadcastReceiver refreshlistview = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getAskLeavesList();
		}
	};
	private void UnRegisterRev() {
		if(GetDataReceiver != null)
		{
			unregisterReceiver(GetDataReceiver);
		}
		if(refreshlistview != null)
		{
			unregisterReceiver(refreshlistview);
		}
	}
}
