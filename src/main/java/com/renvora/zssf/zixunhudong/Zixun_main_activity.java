/*
 * Shows the current user's chat groups in a pull-to-refresh list. Each load builds a
 * get_chatgroup_Items request for the inherited strCurrentPage and runs it asynchronously. The
 * result comes back as a Message on dataReceiveHandler, which adds rows to localdatas, the same
 * list the adapter reads. Before each request, the refresh and next-page listeners set isRefresh,
 * which decides whether the handler replaces the rows or appends to them.
 */
package com.renvora.zssf.zixunhudong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

//咨询互动：当前用户所在的咨询群组
public class Zixun_main_activity extends AbstractCwdtActivity {
	/**
	 * True only for a pull-to-refresh load, where the handler clears the rows and the adapter's
	 * cached views before adding the new page.
	 */
	private boolean isRefresh = false;
	private PullToRefreshListView myListView;
	private ArrayList<singlebaiduyuntuisonglistItem> localdatas;
	private chatgroupAdatpter groupAdatpter;

	@SuppressLint("HandlerLeak")
	private Handler dataReceiveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stays empty on any failure, so dataComplate is then told that 0 rows arrived.
			ArrayList<singlebaiduyuntuisonglistItem> tmpArrayList = new ArrayList<singlebaiduyuntuisonglistItem>();
			// arg1 0 means the parser put the row list in obj; any other value is handled as an
			// error.
			if (msg.arg1 == 0) {
				try {
					tmpArrayList = (ArrayList<singlebaiduyuntuisonglistItem>) msg.obj;
					if (isRefresh) {
						localdatas.clear();
						groupAdatpter.clearCacheViews();
					}
					localdatas.addAll(tmpArrayList);
				} catch (Exception e) {
					Toast.makeText(Zixun_main_activity.this, "数据获取出错！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(Zixun_main_activity.this, "数据获取出错！", Toast.LENGTH_SHORT).show();
			}
			// Runs on success and failure alike, so the list's loading state always ends; a page
			// of 10 groups reports 10 here.
			myListView.dataComplate(tmpArrayList.size(), 0);
			groupAdatpter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun_main);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		SetAppTitle("咨询互动");
		InitListView();
		getlistData();
	}

	private void InitListView() {
		// The adapter keeps this same list object, so rows the handler adds show up after
		// notifyDataSetChanged.
		localdatas = new ArrayList<singlebaiduyuntuisonglistItem>();
		groupAdatpter = new chatgroupAdatpter(this, localdatas);
		myListView = (PullToRefreshListView) findViewById(R.id.zixun_list);
		myListView.setAdapter(groupAdatpter);
		myListView.setOnGetNextPage(new OnGetNextPage() {
			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage,
										 int itemsPerPage, int totalCount) {
				isRefresh = false;
				strCurrentPage = String.valueOf(nextPage);
				getlistData();
				return false;
			}
		});
		myListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				strCurrentPage = "1";
				getlistData();
			}
		});
	}

	protected void getlistData() {
		get_chatgroup_Items gzcsd = new get_chatgroup_Items();
		gzcsd.currentPage = strCurrentPage;
		gzcsd.dataHandler = dataReceiveHandler;
		gzcsd.RunDataAsync();
	}

	private static class chatgroupAdatpter extends CustomListViewAdatpter {
		private ArrayList<singlebaiduyuntuisonglistItem> datas;

		public chatgroupAdatpter(Context ctx, ArrayList<singlebaiduyuntuisonglistItem> listDatas) {
			super(ctx);
			datas = listDatas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are cached per position and reused whatever convertView holds, which is why a
			// refresh must clear that cache.
			View cacheView = getCacheView(position);
			if (cacheView == null) {
				cacheView = inflater.inflate(R.layout.zixunhistory_item, null);
				addToCache(position, cacheView);
			}
			singlebaiduyuntuisonglistItem item = datas.get(position);
			TextView name = (TextView) cacheView.findViewById(R.id.tv_groupName);
			name.setText(item.name);
			return cacheView;
		}
	}
}
