/*
 * Paged list of internal documents for the current user. InitListView wires up pull-to-refresh
 * (page 1, replacing rows), the next page (appending rows) and item taps. getlistData sends the
 * page held in the inherited strCurrentPage, and dataReceiveHandler merges the reply into
 * localdatas, which the inner adapter shows. Tapping a row opens an AlertDialog with the title,
 * the content passed through Common.filterHtml, and the send date.
 */
package com.renvora.zssf.innerdoc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.dataopt.single_innerdoc_info;
import com.renvora.zssf.util.Common;

import java.util.ArrayList;

//公文通知：当前用户的内部公文列表，点击查看内容
public class JngsInnerDocListActivity extends AbstractCwdtActivity {
	/**
	 * Set just before each fetch; the handler reads it to choose between replacing and appending.
	 */
	private boolean isRefresh = false;
	private PullToRefreshListView myListView;
	private ArrayList<single_innerdoc_info> localdatas;
	private innerdocAdatpter docAdatpter;

	@SuppressLint("HandlerLeak")
	private Handler dataReceiveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ArrayList<single_innerdoc_info> tmpArrayList = new ArrayList<single_innerdoc_info>();
			if (msg.arg1 == 0 && msg.obj != null) {
				tmpArrayList = (ArrayList<single_innerdoc_info>) msg.obj;
				if (isRefresh) {
					localdatas.clear();
					// The adapter's row cache is cleared together with the data.
					docAdatpter.clearCacheViews();
				}
				localdatas.addAll(tmpArrayList);
			} else {
				Tools.ShowToast(JngsInnerDocListActivity.this, "数据获取不成功，请确认网络是否已经连接");
			}
			myListView.dataComplate(tmpArrayList.size(), 0);
			docAdatpter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jngs_innerdoc_list);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		String title = baseBundle.getString(APP_TITLE);
		SetAppTitle(title == null ? "公文通知" : title);
		InitListView();
		getlistData();
	}

	private void InitListView() {
		localdatas = new ArrayList<single_innerdoc_info>();
		docAdatpter = new innerdocAdatpter(this, localdatas);
		myListView = (PullToRefreshListView) findViewById(R.id.lv_localnotify);
		myListView.setAdapter(docAdatpter);
		myListView.setOnGetNextPage(new OnGetNextPage() {
			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage,
										 int itemsPerPage, int totalCount) {
				isRefresh = false;
				// strCurrentPage is inherited rather than declared here, and getlistData reads it.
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
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header and footer rows have no document behind them.
				if (myListView.isHeaderOrFooter(view)) {
					return;
				}
				// Positions include the header row, so the first document is at position 1 and
				// maps to index 0.
				single_innerdoc_info doc = localdatas.get(position - 1);
				new AlertDialog.Builder(JngsInnerDocListActivity.this)
						.setTitle(doc.title)
						.setMessage(Common.filterHtml(doc.content) + "\n\n" + doc.senddate)
						.setPositiveButton("确定", null)
						.show();
			}
		});
	}

	protected void getlistData() {
		jngs_get_innerdoc_list gidl = new jngs_get_innerdoc_list();
		gidl.currentPage = strCurrentPage;
		gidl.dataHandler = dataReceiveHandler;
		gidl.RunDataAsync();
	}

	/**
	 * Static, so it holds no reference to the activity. It reads the same list object the activity
	 * fills, so changes appear after notifyDataSetChanged.
	 */
	private static class innerdocAdatpter extends CustomListViewAdatpter {
		private ArrayList<single_innerdoc_info> datas;

		public innerdocAdatpter(Context ctx, ArrayList<single_innerdoc_info> listDatas) {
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
			// Rows are cached per position through the base class. The text is still set on every
			// call, so a cached row shows the current document at its position.
			View cacheView = getCacheView(position);
			if (cacheView == null) {
				cacheView = inflater.inflate(R.layout.jngs_innerdoc_list_item, null);
				addToCache(position, cacheView);
			}
			single_innerdoc_info doc = datas.get(position);
			((TextView) cacheView.findViewById(R.id.txt_title)).setText(doc.title);
			((TextView) cacheView.findViewById(R.id.txt_postdate)).setText(doc.senddate);
			return cacheView;
		}
	}
}
