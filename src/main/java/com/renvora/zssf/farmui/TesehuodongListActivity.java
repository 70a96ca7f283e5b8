/*
 * Paged list of activities for the farm passed under "data". onCreate builds the list and asks for
 * page 1, pull-to-refresh reloads page 1, and reaching the end asks for the next page. Each reply
 * lands in getlistHandler, which merges its rows into datalist. Tapping a row opens
 * NoteHuodongActivity on that activity's read URL. isRefresh and strCurrentPage are set just
 * before each fetch and read when its reply arrives.
 */
package com.renvora.zssf.farmui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.adapter.FarmHuodongListAdapter;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.dataopt.fm_get_huodong_list;
import com.renvora.zssf.dataopt.fm_single_huodong_data;
import com.renvora.zssf.dataopt.singleFarmingData;

import java.util.ArrayList;

/**
 * 园区的最新活动：分页列表，点击打开活动详情
 */
public class TesehuodongListActivity extends AbstractCwdtActivity {

	private PullToRefreshListView listView;
	private ArrayList<fm_single_huodong_data> datalist;
	private FarmHuodongListAdapter flaAdapter;
	private singleFarmingData curFarmingData;
	/**
	 * True while a pull-to-refresh is running, so its reply replaces the rows instead of appending
	 * to them.
	 */
	private boolean isRefresh;
	private String strCurrentPage = "1";

	/**
	 * Runs once for each fetch reply. On failure tmpdata stays empty, so dataComplate is told that
	 * zero rows arrived, and the old rows are kept, even after a refresh.
	 */
	private Handler getlistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ArrayList<fm_single_huodong_data> tmpdata = new ArrayList<fm_single_huodong_data>();
			if (msg.arg1 == 0) {
				if (isRefresh) {
					datalist.clear();
					flaAdapter.clearCacheViews();
				}
				tmpdata = (ArrayList<fm_single_huodong_data>) msg.obj;
				datalist.addAll(tmpdata);
			} else {
				Tools.ShowToast(TesehuodongListActivity.this, "获取活动数据不成功，请确认网络是否已经连接");
			}

			listView.dataComplate(tmpdata.size(), 0);
			flaAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tesehuodong_list);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		SetAppTitle(baseBundle.getString(APP_TITLE));
		// Must be present, because every fetch reads its id.
		curFarmingData = (singleFarmingData) baseBundle.get("data");

		listView = (PullToRefreshListView) findViewById(R.id.lv_huodong);
		datalist = new ArrayList<fm_single_huodong_data>();
		flaAdapter = new FarmHuodongListAdapter(this, datalist);
		prepareListView();

		getHuodongList();
	}

	private void prepareListView() {
		listView.setAdapter(flaAdapter);
		listView.setOnGetNextPage(new OnGetNextPage() {
			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount) {
				isRefresh = false;
				// Stored for getHuodongList, which sends it with the request.
				strCurrentPage = String.valueOf(nextPage);
				getHuodongList();
				return false;
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				strCurrentPage = "1";
				getHuodongList();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listView.isHeaderOrFooter(view))
					return;
				// Positions count the header row, so the data index is the position minus one; the
				// first activity is at position 1.
				fm_single_huodong_data sali = datalist.get(position - 1);
				Intent intent = new Intent();
				intent.setClassName(TesehuodongListActivity.this, "com.renvora.zssf.farmui.NoteHuodongActivity");
				// Example: an activity with id 12 opens ACTIVITY_READ_URL followed by "?id=12".
				intent.putExtra("url", Const.ACTIVITY_READ_URL + "?id=" + sali.id);
				startActivity(intent);
			}
		});
	}

	private void getHuodongList() {
		// A fresh request is built on each call and runs asynchronously, answering through
		// getlistHandler.
		fm_get_huodong_list fghl = new fm_get_huodong_list();
		fghl.currentPage = strCurrentPage;
		fghl.farmid = curFarmingData.id;
		fghl.dataHandler = getlistHandler;
		fghl.RunDataAsync();
	}
}
