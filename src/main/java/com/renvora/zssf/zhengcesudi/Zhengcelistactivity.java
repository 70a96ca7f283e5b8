/*
 * Shows a pull-to-refresh, paged list of items fetched by getzhengceItems and opens the tapped
 * item's contenturl in NoteHuodongActivity. Each fetch goes through getlistData with the current
 * strCurrentPage; results come back on dataReceiveHandler, which merges them into localdatas, the
 * same list the adapter reads. isRefresh, set by the refresh and next-page listeners, decides
 * whether a batch replaces or extends the list.
 */
package com.renvora.zssf.zhengcesudi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.farmui.NoteHuodongActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class Zhengcelistactivity extends AbstractCwdtActivity {
	private ListView lv_attach_history;

	private String weidu_wifi2 = ""; //纬度
	private String state = "";
	public static boolean isFileUploadf = true;
	private ArrayList<HashMap<String, Object>> arrList;
	private ArrayList<HashMap<String, String>> datalist;
	private PullToRefreshListView myListView;
	/**
	 * Same list object the adapter holds as datas, so edits here show after notifyDataSetChanged.
	 */
	private ArrayList<singlezhengceItem> localdatas;
	private boolean isRefresh = false;
	private zhengceAdatpter zhengceAdatpter;

	/**
	 * Created during field initialisation on the activity's main thread, so handleMessage runs on
	 * the UI thread and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler dataReceiveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.arg1) {
				case 0: {
					try {
						@SuppressWarnings("unchecked")
						ArrayList<singlezhengceItem> tmpArrayList = (ArrayList<singlezhengceItem>) msg.obj;
						// A refresh clears the list first so the new page 1 replaces it; a
						// next-page load appends.
						if (isRefresh) {
							localdatas.clear();
						}
						localdatas.addAll(tmpArrayList);
						myListView.dataComplate(tmpArrayList.size(), 0);
						zhengceAdatpter.notifyDataSetChanged();
					} catch (Exception e) {
						Toast.makeText(Zhengcelistactivity.this, "数据获取出错！",
								Toast.LENGTH_SHORT).show();
					}

					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhengcesudi);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		arrList = new ArrayList<HashMap<String, Object>>();
		SetAppTitle("税收速递");
		// The request runs asynchronously and its reply is handled on this main thread only after
		// onCreate returns, so InitListView has already created localdatas and the adapter by
		// then.
		getlistData();
		InitListView();
	}

	private void InitListView() {
		localdatas = new ArrayList<singlezhengceItem>();
		zhengceAdatpter = new zhengceAdatpter(this, localdatas);

		myListView = (PullToRefreshListView) this
				.findViewById(R.id.qiye_notifylist);
		myListView.setOnGetNextPage(new OnGetNextPage() {

			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage,
										 int itemsPerPage, int totalCount) {

				// Cleared so the next page is appended rather than replacing the list.
				isRefresh = false;
				String pg = String.valueOf(nextPage);
				strCurrentPage = pg;
				getlistData();
				return false;
			}
		});

		myListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						isRefresh = true;
						strCurrentPage = "1";
						getlistData();
					}
				});

		myListView.setAdapter(zhengceAdatpter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				int trueIDString = arg2 - 1;
			}

		});

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// For example, a tap at position 3 reads localdatas index 2.
				if (!myListView.isHeaderOrFooter(view)) {
					int pos = position - 1; // 调整消息ID位置，使其从头部算起
					singlezhengceItem item = localdatas.get(pos);
					String url = item.contenturl;
					Intent subIntent = new Intent(Zhengcelistactivity.this,
							NoteHuodongActivity.class);
					subIntent.putExtra("url", url);
					startActivity(subIntent);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void getlistData() {
		getzhengceItems gzcsd = new getzhengceItems();
		gzcsd.currentPage = strCurrentPage;
		gzcsd.dataHandler = dataReceiveHandler;
		gzcsd.RunDataAsync();
	}
}
