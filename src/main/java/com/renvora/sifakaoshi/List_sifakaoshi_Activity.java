/*
 * Shows a fixed menu of exam-related entries in a pull-to-refresh list and routes each tap to a
 * catalog list, a web page or a toast. onCreate hides the unused search and area widgets of the
 * shared layout, builds the entries in liaojiestaticList, copies them into the adapter's backing
 * list and then notifies the adapter. The paging and refresh listeners fetch nothing; they only
 * report the current item count back to the list view.
 */
package com.renvora.sifakaoshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.Web_public_Activity;
import com.renvora.zssf.liaojiesifaju.List_Two_lvshishiwusuo_Adapter;
import com.renvora.zssf.liaojiesifaju.List_liaojie_Acitcity;

import java.util.ArrayList;
import java.util.HashMap;

//司法考试
public class List_sifakaoshi_Activity extends AbstractCwdtActivity {
	/**
	 * Page number as text: reset to "1" on pull-to-refresh and set to nextPage when the list asks
	 * for more.
	 */
	private String strCurrentPage = "1";
	private PullToRefreshListView listView;// 下拉控件
	/**
	 * Backing list shared with flaAdapter; items added here appear only after
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> datalist;
	/**
	 * Menu entries built by liaojiestaticList, each a map holding a "name" label and "type" "1".
	 */
	private ArrayList<HashMap<String, String>> jianjie;
	private List_Two_lvshishiwusuo_Adapter flaAdapter;
	private boolean isRefresh;

	@Override
	public void onCreate(Bundle bun) {
		super.onCreate(bun);
		setContentView(R.layout.list_body_two);
		SetAppTitle("司法考试");
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		yincangbuju();
		listView = (PullToRefreshListView) findViewById(R.id.listcontent);
		datalist = new ArrayList<HashMap<String, String>>();
		// The adapter keeps the datalist reference, so the later addAll reaches it without
		// rebuilding the adapter.
		flaAdapter = new List_Two_lvshishiwusuo_Adapter(this, datalist);
		listView.setAdapter(flaAdapter);
		// Must run before the addAll below, which would otherwise read a null jianjie.
		liaojiestaticList();
		prepareListView();
		datalist.addAll(jianjie);
		listView.dataComplate(datalist.size(), 0);
		flaAdapter.notifyDataSetChanged();
	}

	// 设定单击监听器
	private void prepareListView() {
		// 下拉控件翻页
		listView.setOnGetNextPage(new OnGetNextPage() {
			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage,
					int itemsPerPage, int totalCount) {
				// The menu is fixed, so paging only records the page number, reports the unchanged
				// count and returns false.
				isRefresh = false;
				strCurrentPage = String.valueOf(nextPage);
				listView.dataComplate(datalist.size(), 0);
				return false;
			}
		});
		// 刷新控件数据时
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				strCurrentPage = "1";
				listView.dataComplate(datalist.size(), 0);
				isRefresh = true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Tap positions are offset by one: position 1 is the first menu entry (办事指南), so
				// position - 1 indexes the order built in liaojiestaticList.
				if (position - 1 == 0) {
					Intent intent = new Intent(getApplicationContext(),
							List_liaojie_Acitcity.class);
					// Catalog id 46 is passed to List_liaojie_Acitcity together with the same
					// title as this screen.
					intent.putExtra("catalogid", "46");
					intent.putExtra("title", "司法考试");
					startActivity(intent);
				} else if (position - 1 == 1) {
					Intent intent = new Intent(getApplicationContext(),
							Web_public_Activity.class);
					intent.putExtra("URL",
							"http://www.jnssfj.gov.cn/col/col17849/index.html");
					intent.putExtra("TITLE", "公示公告");
					startActivity(intent);
				} else if (position - 1 == 2) {
					// Score lookup opens nothing and only shows a notice toast.
					Tools.ShowToast("1.只能查询当年成绩。\n2.成绩查询时间范围以司法部公布时间为准。");
				} else if (position - 1 == 3) {
					Intent intent = new Intent(getApplicationContext(),
							Web_public_Activity.class);
					intent.putExtra("URL",
							"http://www.sdsft.gov.cn/sftproject/main.jsp?flag=flzyzgcx");
					intent.putExtra("TITLE", "执业资格查询");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Builds the menu in display order; the click handler relies on this order, so reordering
	 * entries means updating its position checks too.
	 */
	private void liaojiestaticList() {
		jianjie = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> itemmap = new HashMap<String, String>();
		itemmap.put("name", "办事指南");
		itemmap.put("type", "1");
		jianjie.add(itemmap);
		HashMap<String, String> itemmap1 = new HashMap<String, String>();
		itemmap1.put("name", "公示公告");
		itemmap1.put("type", "1");
		jianjie.add(itemmap1);
		HashMap<String, String> itemmap2 = new HashMap<String, String>();
		itemmap2.put("name", "成绩查询");
		itemmap2.put("type", "1");
		jianjie.add(itemmap2);
		HashMap<String, String> itemmap3 = new HashMap<String, String>();
		itemmap3.put("name", "执业资格查询");
		itemmap3.put("type", "1");
		jianjie.add(itemmap3);
		HashMap<String, String> itemmap4 = new HashMap<String, String>();
		itemmap4.put("name", "档案转移查询");
		itemmap4.put("type", "1");
	}

	/**
	 * Hides the search bar, area filters and search icon of the shared list_body_two layout.
	 */
	private void yincangbuju() {
		LinearLayout lay_search_type = (LinearLayout) findViewById(R.id.lay_search_type);
		LinearLayout fenquxianshi = (LinearLayout) findViewById(R.id.fenquxianshi);
		RelativeLayout quyufenlei = (RelativeLayout) findViewById(R.id.quyufenlei);
		ImageView zhaolvshi_sousuo = (ImageView) findViewById(R.id.sousuo);
		lay_search_type.setVisibility(View.GONE);
		fenquxianshi.setVisibility(View.GONE);
		quyufenlei.setVisibility(View.GONE);
		zhaolvshi_sousuo.setVisibility(View.GONE);
	}
}
