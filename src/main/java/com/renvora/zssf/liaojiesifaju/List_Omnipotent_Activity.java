/*
 * Shows one catalog as a paged, pull-to-refresh list. It is fetched through
 * GetGeneralListData_lvshishiwusuo with the fixed command get_catalog_word_list and the fields id,
 * title and type. The catalog id and title come from the launching intent. Replies arrive on
 * getlistHandler as singlewendangdate objects, which are appended to wendanglist and shown by the
 * adapter. Tapping a row either opens a web page for a document or launches another instance of
 * this activity for a sub-catalog, so these screens can nest.
 */
package com.renvora.zssf.liaojiesifaju;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.Web_public_Activity_text;
import com.renvora.zssf.data.Const;

import java.util.ArrayList;
import java.util.HashMap;

public class List_Omnipotent_Activity extends AbstractCwdtActivity {
	// 当前页数初值为1
	private String strCurrentPage = "1";

	/**
	 * Static, so every instance of this activity shares it, and a nested instance overwrites the
	 * value its parent set.
	 */
	public static String strcatalogid = "";// 移动端栏目id
	public static String strtitle = "";// 需要显示的标题
	// 本页面自己的栏目id
	private String catalogIdForList = "";

	private PullToRefreshListView listView;

	private ArrayList<HashMap<String, Object>> tmpdata;
	public String strShuxing;
	private boolean isRefresh;
	// 移动端接口名称
	public String strCommandUrl = "";

	private List_item_diaocha flaAdapter;
	// 需要传入的数据，每个单项都书文档文件
	private ArrayList<singlewendangdate> wendanglist;
	private ArrayList<HashMap<String, Object>> liaojie;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_body_two);

		LinearLayout lay_search_type = (LinearLayout) findViewById(R.id.lay_search_type);
		lay_search_type.setVisibility(View.GONE);
		
		LinearLayout fenquxianshi = (LinearLayout) findViewById(R.id.fenquxianshi);
		fenquxianshi.setVisibility(View.GONE);
		
		ImageView sousuo = (ImageView) findViewById(R.id.sousuo);
		sousuo.setVisibility(View.GONE);
		
		// If the intent has no extras, the exception is swallowed and the static fields keep the
		// values left by an earlier instance.
		try {
			Intent mySubIntent = this.getIntent();
			strcatalogid = (String) mySubIntent.getExtras().get("catalogid");
			strtitle = (String) mySubIntent.getExtras().get("title");

		} catch (Exception ex) {
			// 如果获取不到参数，不做处理
		}

		catalogIdForList = strcatalogid;
		wendanglist = new ArrayList<singlewendangdate>();

		listView = (PullToRefreshListView) findViewById(R.id.listcontent);
		flaAdapter = new List_item_diaocha(List_Omnipotent_Activity.this, wendanglist);
		listView.setAdapter(flaAdapter);
		sendFarmNewsList();

		prepareListView();
		SetAppTitle(strtitle);
		PrepareComponents();
	}

	private void prepareListView() {
		listView.setOnGetNextPage(new OnGetNextPage() {
			public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount) {
				// A next-page request appends its rows, while the refresh below resets to page 1
				// and replaces the list.
				isRefresh = false;
				strCurrentPage = String.valueOf(nextPage);
				sendFarmNewsList();
				return false;
			}
		});

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			public void onRefresh() {
				isRefresh = true;
				strCurrentPage = "1";
				sendFarmNewsList();
			}
		});

		// 前往数据处理页面
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Header and footer views are skipped, and data row position p maps to wendanglist
				// entry p-1.
				if (!listView.isHeaderOrFooter(arg1)) {
					// 跳转到相应的接口
					singlewendangdate dangqiandate = wendanglist.get(arg2 - 1);
					// Type "1" opens the document page at Const.urlhead_read with the row id. Type
					// "0" opens a nested list that uses the id as its catalog. Any other type does
					// nothing.
					if (dangqiandate.type.equals("1")) {
						String strGetUrl = "";
						Intent intent = new Intent(getApplicationContext(), Web_public_Activity_text.class);
						strGetUrl = Const.urlhead_read + "?id=" + dangqiandate.id;
						intent.putExtra("URL", strGetUrl);
						intent.putExtra("TITLE", dangqiandate.title);
						startActivity(intent);
					}else if(dangqiandate.type.equals("0")){
						Intent myIntent = new Intent(getApplicationContext(),
								List_Omnipotent_Activity.class);
						myIntent.putExtra("commandstr",
								"get_catalog_word_list");
						myIntent.putExtra("catalogid",
								dangqiandate.id);
						myIntent.putExtra("title",
								dangqiandate.title);
						startActivity(myIntent);
					}
				}
			}
		});
	}

	// 发送数据加载
	private void sendFarmNewsList() {
		ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
		RevFieldNameArrList.add("id");
		RevFieldNameArrList.add("title");
		RevFieldNameArrList.add("type");
		// Static fields shared by all requests, set just before creating the request that reads
		// them.
		GetGeneralListData_lvshishiwusuo.optString = "get_catalog_word_list";
		GetGeneralListData_lvshishiwusuo.catalogid = catalogIdForList;

		// 数据获取处理
		GetGeneralListData_lvshishiwusuo fgnl = new GetGeneralListData_lvshishiwusuo();
		fgnl.currentPage = strCurrentPage;
		fgnl.dataHandler = getlistHandler;
		fgnl.RevFieldNameArrList = RevFieldNameArrList;
		fgnl.RunDataAsync();
	}

	@SuppressLint("HandlerLeak")
	private Handler getlistHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ArrayList<singlewendangdate> tmpdataArrayList = new ArrayList<singlewendangdate>();
				try {
					if (isRefresh) {
						// 刷新
						wendanglist.clear();
					}

					// If obj is not an ArrayList the cast throws; the catch shows a toast and
					// tmpdataArrayList stays the empty list, so dataComplate reports zero rows. On
					// a refresh the list has already been cleared by then.
					tmpdataArrayList = (ArrayList<singlewendangdate>) msg.obj;
					wendanglist.addAll(tmpdataArrayList);

				} catch (Exception e) {
					Toast.makeText(List_Omnipotent_Activity.this, "数据获取出错！", Toast.LENGTH_SHORT).show();
				}
				listView.dataComplate(tmpdataArrayList.size(), 0);
				flaAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
}
