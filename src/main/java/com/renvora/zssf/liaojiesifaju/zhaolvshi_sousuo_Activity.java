/*
 * Shows a paged list of records fetched through GetGeneralListData_liaojie, using the command,
 * style and field keys taken from the launching Intent. Pull-to-refresh and the next-page callback
 * set strCurrentPage and isRefresh, then call sendFarmNewsList. Replies arrive on getlistHandler,
 * which replaces or appends to datalist, the list shared with the adapter. Tapping a row passes
 * its fields, with the year adjusted, to Text_lvshi_Activity.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class zhaolvshi_sousuo_Activity extends AbstractCwdtActivity{

	public String strCommandUrl = "";
	public String strstyle="";
	public String strtitle="";

	private PullToRefreshListView listView;
	private List<String> groups;
	private View view;
	private PopupWindow popupWindow;
	private ListView lv_group;
	private List_lvshi_Two_Acitcity flaAdapter;
	private ArrayList<HashMap<String, String>> datalist;
	private String strCurrentPage = "1";
	private boolean isRefresh;
	private HashMap<String,String> sendArrList;
	private ArrayList<String> RevFieldNameArrList;

	@Override
	public void onCreate(Bundle bun) {
		super.onCreate(bun);
		setContentView(R.layout.zhaolvshi_sousuo_activity);
		PrepareComponents();

		// The extras configure every request sendFarmNewsList makes, so they are read before the
		// first request below.
		Intent mySubIntent = getIntent();
		strCommandUrl = (String) mySubIntent.getExtras().get("commandstr");
		strstyle = (String) mySubIntent.getExtras().get("style");
		strtitle = (String) mySubIntent.getExtras().get("title");

		RevFieldNameArrList = (ArrayList<String>) mySubIntent.getExtras().get("revdatakeys");
		listView = (PullToRefreshListView) findViewById(R.id.listcontent);
		datalist = new ArrayList<HashMap<String, String>>();

		// The adapter shares datalist with the handler, so later changes show up after
		// notifyDataSetChanged.
		flaAdapter = new List_lvshi_Two_Acitcity(this, datalist);
		
		// The first load runs with isRefresh false and appends into the still-empty list.
		sendFarmNewsList();
		prepareListView();
		super.PrepareComponents();
	}

	private void prepareListView() {
		listView.setAdapter(flaAdapter);
		
		listView.setOnGetNextPage(new OnGetNextPage() {

			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage,
					int itemsPerPage, int totalCount) {
				// Paging appends: for nextPage 2, page "2" is requested and its rows are added
				// after the existing ones.
				isRefresh = false;
				strCurrentPage = String.valueOf(nextPage);
				sendFarmNewsList();

				return false;
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh goes back to page 1 and sets isRefresh so the reply replaces all rows.
				strCurrentPage = "1";
				isRefresh = true;
				sendFarmNewsList();

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// list positions start at 1, data indices at 0
				for (int x = 1; x <= datalist.size(); x++) {
					// List position x maps to datalist index x - 1, so position 1 opens the first
					// record and positions outside 1..size start nothing.
					if (arg2 == x) {
						HashMap<String, String> hash = datalist.get(x - 1);
						String title = hash.get("name");
						String phone = hash.get("phone");
						String uname = hash.get("uname");
						String year = hash.get("year");
						String detail = hash.get("detail");
						String picurl = hash.get("picurl");
						int intyear = 0;

						// a year value of 0 is shown as 1
						if (Integer.parseInt(year) == 0) {
							intyear = Integer.parseInt(year) + 1;
						} else {
							intyear = Integer.parseInt(year);
						}
						Intent myIntent = new Intent(
								zhaolvshi_sousuo_Activity.this,
								Text_lvshi_Activity.class);
						myIntent.putExtra("title", title);
						myIntent.putExtra("phone", phone);
						myIntent.putExtra("uname", uname);
						myIntent.putExtra("year", intyear + "");
						myIntent.putExtra("detail", detail);
						myIntent.putExtra("picurl", picurl);
						zhaolvshi_sousuo_Activity.this
								.startActivity(myIntent);
					}
				}
			}

		});

	}

	private Handler getlistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				// tmpdata stays empty on failure, so dataComplate then receives 0.
				ArrayList<HashMap<String, String>> tmpdata = new ArrayList<HashMap<String, String>>();
			// An arg1 of 0 means success with rows in msg.obj; otherwise a toast is shown and the
			// current rows are kept.
			if (msg.arg1 == 0) {
				if (isRefresh) {
					datalist.clear();
				}
				tmpdata = (ArrayList<HashMap<String, String>>) msg.obj;
				datalist.addAll(tmpdata);
			} else {
				Tools.ShowToast(zhaolvshi_sousuo_Activity.this, "数据获取不成功，请确认网络是否已经连接");
			}
			 
			listView.dataComplate(tmpdata.size(), 0);
			flaAdapter.notifyDataSetChanged();
			return;
		}
	};

	private void sendFarmNewsList() {
		// optString and style are static on GetGeneralListData_liaojie, so they are set again
		// before every request; the page, handler and keys go on the new instance.
		GetGeneralListData_liaojie.optString = strCommandUrl;
		GetGeneralListData_liaojie.style = strstyle;
		GetGeneralListData_liaojie fgnl = new GetGeneralListData_liaojie();
		fgnl.currentPage = strCurrentPage;
		fgnl.dataHandler = getlistHandler;
		fgnl.RevFieldNameArrList = RevFieldNameArrList;
		fgnl.RunDataAsync();
	}

}
