/*
 * Shows a searchable, paged list of records fetched through Rightbtn_zhaolvshi. The search button,
 * pull-to-refresh and the list's next-page callback each set strCurrentPage and isRefresh, then
 * call sendFarmNewsList, which configures a request and runs it asynchronously. Replies arrive on
 * getlistHandler, which replaces or appends to datalist (the list shared with the adapter) and
 * tells the list view how many rows came back. Tapping a row copies that row's fields into an
 * Intent for Text_lvshi_Activity.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class sousuo_Activity_zhaolvshi extends AbstractCwdtActivity{

	public String strCommandUrl = "";
	public String strstyle="";
	public String strtitle="";
	public String isprofessor="";
	private PullToRefreshListView listView;
	private List<String> groups;
	private View view;
	private PopupWindow popupWindow;
	private ListView lv_group;
	private List_lvshi_Two_Acitcity flaAdapter;
	private ArrayList<HashMap<String, String>> datalist;
	/**
	 * Page to request next, kept as a string; "1" restarts from the top.
	 */
	private String strCurrentPage = "1";
	/**
	 * True when the next reply should replace datalist instead of appending to it. getlistHandler
	 * reads it when the reply arrives, so it must be set before each request.
	 */
	private boolean isRefresh;
	private HashMap<String,String> sendArrList;
	private ArrayList<String> RevFieldNameArrList;
	private EditText name_ed;
	private TextView queding;

	@Override
	public void onCreate(Bundle bun) {
		super.onCreate(bun);
		setContentView(R.layout.zhaolvshi_sousuo_activity);
		PrepareComponents();
		// Any failure while reading the extras is swallowed. Fields assigned before the failure
		// keep their new values and the rest keep their defaults.
		try {

			Intent mySubIntent = getIntent();
			strCommandUrl = (String) mySubIntent.getExtras().get("commandstr");
			strstyle = (String) mySubIntent.getExtras().get("style");
			strtitle = (String) mySubIntent.getExtras().get("title");
			isprofessor = (String) mySubIntent.getExtras().get("isprofessor");
			RevFieldNameArrList = (ArrayList<String>) mySubIntent.getExtras().get("revdatakeys");
		} catch (Exception e) {
		}

		// isprofessor is copied into a static request field, so a missing extra becomes an empty
		// string.
		if(isprofessor==null){
			isprofessor="";
		}
		listView = (PullToRefreshListView) findViewById(R.id.listcontent);
		datalist = new ArrayList<HashMap<String, String>>();

		// The adapter holds the same datalist instance that the handler fills, so
		// notifyDataSetChanged is enough to show new rows.
		flaAdapter = new List_lvshi_Two_Acitcity(this, datalist);
		
		name_ed = (EditText) findViewById(R.id.name_ed);
		queding = (TextView) findViewById(R.id.queding);
		// Search restarts at page 1 and sets isRefresh, so the reply replaces the current rows.
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRefresh = true;
				strCurrentPage = "1";
				sendFarmNewsList();
			}
		});
		// The first request runs with isRefresh false, which works because datalist is still
		// empty. name_ed must already be found above, since sendFarmNewsList reads it.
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
				// Paging appends: for nextPage 3, strCurrentPage becomes "3" and that reply is
				// added after the existing rows.
				isRefresh = false;
				strCurrentPage = String.valueOf(nextPage);
				sendFarmNewsList();

				return false;
			}
		}); 
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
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
					// Only positions 1 to datalist.size() match. Position 3 opens datalist.get(2),
					// and any other position, such as 0, starts nothing.
					if (arg2 == x) {
						HashMap<String, String> hash = datalist.get(x - 1);
						String name = hash.get("name");
						String phone = hash.get("phone");
						String number = hash.get("number");
						String special = hash.get("special");
						String unitname = hash.get("unitname");
						String type = hash.get("type");
						String typenames = hash.get("typenames");
						String photo = hash.get("photo");
						String remark = hash.get("remark");
						String sex = hash.get("sex");
						String isfree = hash.get("isfree");
						String isPhone = hash.get("isPhone");
						String isPre = hash.get("isPre");
						String id = hash.get("id");
						String haopingPer = hash.get("haopingPer");
						String bookinglimit = hash.get("bookinglimit");
						Intent myIntent = new Intent(
								sousuo_Activity_zhaolvshi.this,
								Text_lvshi_Activity.class);
						myIntent.putExtra("name", name);
						myIntent.putExtra("phone", phone);
						myIntent.putExtra("number", number);
						myIntent.putExtra("special", special);
						myIntent.putExtra("unitname", unitname);
						myIntent.putExtra("type", type);
						myIntent.putExtra("typenames", typenames);
						myIntent.putExtra("photo", photo);
						myIntent.putExtra("remark", remark);
						myIntent.putExtra("sex", sex);
						myIntent.putExtra("isfree", isfree);
						myIntent.putExtra("isPhone", isPhone);
						myIntent.putExtra("isPre", isPre);
						myIntent.putExtra("id", id);
						myIntent.putExtra("haopingPer", haopingPer);
						myIntent.putExtra("bookinglimit", bookinglimit);
						sousuo_Activity_zhaolvshi.this
								.startActivity(myIntent);
					}
				}
			}

		});

	}
	
	private Handler getlistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				// tmpdata starts empty so that after a failure dataComplate is given 0 rows.
				ArrayList<HashMap<String, String>> tmpdata = new ArrayList<HashMap<String, String>>();
			// An arg1 of 0 means success, with msg.obj holding the rows; any other value shows a
			// network-failure toast and keeps the current rows.
			if (msg.arg1 == 0) {
				// On refresh, the old rows and the adapter's cached views are dropped before the
				// new page is added.
				if (isRefresh) {
					datalist.clear();
					flaAdapter.clearCacheViews();
				}
				tmpdata = (ArrayList<HashMap<String, String>>) msg.obj;
				datalist.addAll(tmpdata);
			} else {
				Tools.ShowToast(sousuo_Activity_zhaolvshi.this, "数据获取不成功，请确认网络是否已经连接");
			}
			 
			listView.dataComplate(tmpdata.size(), 0);
			flaAdapter.notifyDataSetChanged();
			return;
		}
	};

	private void sendFarmNewsList() {

		// These request settings are static fields on Rightbtn_zhaolvshi, so they are rewritten
		// before every request; the page, handler and field keys go on the new instance.
		Rightbtn_zhaolvshi.optString = strCommandUrl;
		Rightbtn_zhaolvshi.style = strstyle;
		Rightbtn_zhaolvshi.isprofessor = isprofessor;
		// An empty search box sends a fixed default name instead of an empty string.
		if(name_ed.getText().toString().equals("")){
			Rightbtn_zhaolvshi.name = "赵钱孙李";
		}else{
			Rightbtn_zhaolvshi.name = name_ed.getText().toString();
		}
	
		Rightbtn_zhaolvshi fgnl = new Rightbtn_zhaolvshi();
		fgnl.currentPage = strCurrentPage;
		fgnl.dataHandler = getlistHandler;
		fgnl.RevFieldNameArrList = RevFieldNameArrList;
		fgnl.RunDataAsync();
	}

}
