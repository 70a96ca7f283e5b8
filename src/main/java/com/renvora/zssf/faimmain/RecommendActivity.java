/*
 * Shows a paged, pull-to-refresh list of recommended farms and opens a farm's detail screen when a
 * row is tapped. Every load goes through getFarmList, which starts an asynchronous getFarmsList
 * request for strCurrentPage with recommend set to "1". The result comes back as a Message to
 * getlistHandler. A pull-to-refresh sets page "1" and isRefresh so the handler clears the list
 * first, while loading the next page appends to it.
 */
package com.renvora.zssf.faimmain;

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
import com.renvora.zssf.adapter.farmListAdapter;
import com.renvora.zssf.dataopt.getFarmsList;
import com.renvora.zssf.dataopt.singleFarmingData;
import com.renvora.zssf.farmui.FarmInfoActivity;

import java.util.ArrayList;

public class RecommendActivity extends AbstractCwdtActivity {

	private farmListAdapter flaAdapter;
	private PullToRefreshListView listView;

	/**
	 * Page number for the next request, stored as a string because it is assigned directly to
	 * getFarmsList.currentPage.
	 */
	private String strCurrentPage = "1";
	private boolean isRefresh;
	private ArrayList<singleFarmingData> datalist;
	private Handler getlistHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ArrayList<singleFarmingData> tmpdataArrayList = new ArrayList<singleFarmingData>();
			// arg1 of 0 means success, with msg.obj holding that page's farms. Any other value
			// leaves tmpdataArrayList empty, so dataComplate receives a count of 0.
			if (msg.arg1 == 0) {
				if (isRefresh)
					datalist.clear();
				tmpdataArrayList = (ArrayList<singleFarmingData>) msg.obj;
				datalist.addAll(tmpdataArrayList);
			} else {
				Tools.ShowToast(RecommendActivity.this,
						"数据获取不成功，请确认网络是否已经连接");
			}

			listView.dataComplate(tmpdataArrayList.size(), 0);

			flaAdapter.notifyDataSetChanged();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		PrepareComponents();

		listView = (PullToRefreshListView) findViewById(R.id.result_farmslist);
		// datalist is created before the adapter, which receives it at construction; the handler
		// then changes this list and calls notifyDataSetChanged.
		datalist = new ArrayList<singleFarmingData>();

		flaAdapter = new farmListAdapter(this, datalist);

		prepareListView();
		getFarmList();
	}

	private void prepareListView() {
		listView.setAdapter(flaAdapter);
		listView.setOnGetNextPage(new OnGetNextPage() {

			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage,
					int itemsPerPage, int totalCount) {
				// isRefresh false makes the handler append the results. For example, moving from
				// page 1 to page 2 sets strCurrentPage to "2".
				isRefresh = false;
				strCurrentPage = String.valueOf(nextPage);
				getFarmList();
				return false;
			}
		});

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				strCurrentPage = "1"; // 默认开始第一页
				getFarmList();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {

				if (!listView.isHeaderOrFooter(view)) {
					// position is offset by one row, so position 1 maps to datalist.get(0).
					singleFarmingData sali = datalist.get(position - 1);
					Intent intent = new Intent(RecommendActivity.this,
							FarmInfoActivity.class);

					intent.putExtra("id", sali.id);
					intent.putExtra("farmingname", sali.farmingname);
					intent.putExtra("cntitle", sali.farmingname);
					intent.putExtra("data", sali);
					startActivity(intent);
				}
			}
		});
	}

	private void getFarmList() {
		getFarmsList gfl = new getFarmsList();
		gfl.currentPage = strCurrentPage;
		gfl.dataHandler = getlistHandler;
		gfl.recommend="1";
		gfl.RunDataAsync();
	}
}
