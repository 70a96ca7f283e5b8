/*
 * Shows a paged, pull-to-refresh list whose request command, request parameters and field names
 * come from the starting intent. getFarmNewsList sets the shared command and starts an
 * asynchronous fetch for strCurrentPage. getlistHandler then receives the result and merges it
 * into datalist. isRefresh tells the handler whether to replace or append. A tapped row opens a
 * read URL built from its I_ID.
 */
package com.renvora.zssf.activity;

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
import com.renvora.zssf.adapter.general_single_adapter;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.dataopt.GetGeneralListData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通用列表，需指定传入清单请求接口url地址
 */
public class GeneralReadServerListActivity extends AbstractCwdtActivity {
	private PullToRefreshListView listView;
	private ArrayList<HashMap<String, String>> datalist;
	private general_single_adapter flaAdapter;
	private boolean isRefresh;
	private String strCurrentPage = "1";
	public String strCommandUrl = "";
	private ArrayList<String> RevFieldNameArrList;
	private HashMap<String, String> sendArrList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalsifa_list);
		PrepareComponents();  //顶部菜单加载等等...

		btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_joint_right));
		SetAppTitle(baseBundle.getString(APP_TITLE));

		//接收子流程传递过来的数据
		Intent mySubIntent = getIntent();
		// All three extras are read unchecked. commandstr and revdatakeys are passed on to every
		// request, and senddata is sent as the request parameters.
		strCommandUrl = (String)mySubIntent.getExtras().get("commandstr");
		sendArrList =  (HashMap<String, String>)mySubIntent.getExtras().get("senddata");
		RevFieldNameArrList  = (ArrayList<String>) mySubIntent.getExtras().get("revdatakeys");

		listView = (PullToRefreshListView) findViewById(R.id.lv_sifagenallist_read);
		datalist = new ArrayList<HashMap<String, String>>();
		flaAdapter = new general_single_adapter(this, datalist);
		prepareListView();  //加载adapter
		getFarmNewsList();  //获取数据
	}

	private void prepareListView() {

		listView.setAdapter(flaAdapter);
		listView.setOnGetNextPage(new OnGetNextPage() {

			@Override
			public boolean OnGetNextPage(int srcCurrentPage, int destPage,
										 int pageSize, int totalCount) {

				// Loading a further page appends, so strCurrentPage becomes the page the list asks
				// for. Returning false leaves the result to be reported later through
				// dataComplate.
				isRefresh = false;
				strCurrentPage = String.valueOf(destPage);
				getFarmNewsList();
				return false;
			}
		});

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// A refresh starts over at page 1. The handler clears old rows only once that
				// request succeeds.
				isRefresh = true;
				strCurrentPage = "1";
				getFarmNewsList();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

				if (listView.isHeaderOrFooter(view)) {
					return;
				}

				//传递给政务网的活动标识ID
				HashMap<String, String> item = datalist.get(position - 1);
				// Data row n sits at list position n + 1 because of the header row, which the
				// check above skips.
				String parm = item.get("I_ID");
				String url = Const.FaGui_READ_URL + "?id="+parm;
				Tools.openUrl(GeneralReadServerListActivity.this,url);
			}
		});
		btn_TopRightButton.setVisibility(View.VISIBLE);
		btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the search screen and finishes this list, so going back does not return
				// here.
				Intent myIntent = new Intent(GeneralReadServerListActivity.this,ShuiFaSearchActivity.class);
				startActivity(myIntent);
				finish();
			}
		});
	}
	private void getFarmNewsList() {

		// optString is static, so it is set right before each request, and every
		// GetGeneralListData instance sees the latest command.
		GetGeneralListData.optString = strCommandUrl;

		GetGeneralListData shuifaitem = new GetGeneralListData();
		shuifaitem.interfaceUrl = "http://203.0.113.10:9020/interface/nsrinterfacejson.aspx";
		shuifaitem.currentPage = strCurrentPage;
		shuifaitem.dataHandler = getlistHandler;
		shuifaitem.RevFieldNameArrList = RevFieldNameArrList;
		shuifaitem.sendArrList = sendArrList;

		// Returns at once. The result arrives later as a Message on getlistHandler.
		shuifaitem.RunDataAsync();
	}
	private Handler getlistHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			ArrayList<HashMap<String, String>> tmpdata = new ArrayList<HashMap<String, String>>();
			// arg1 of 0 means success. On failure tmpdata stays empty, and the existing rows are
			// kept even during a refresh.
			if (msg.arg1 == 0) {
				if (isRefresh) {
					datalist.clear();
				}
				tmpdata = (ArrayList<HashMap<String, String>>) msg.obj;
				datalist.addAll(tmpdata);
			} else {
				Tools.ShowToast(GeneralReadServerListActivity.this, "数据获取不成功，请确认网络是否已经连接");
			}

			// Reports how many rows this response added (0 on failure), so the list can finish its
			// loading state.
			listView.dataComplate(tmpdata.size(), 0);
			flaAdapter.notifyDataSetChanged();
		}
	};


}
