/*
 * Search screen whose query settings come from the launching intent's extras: command, style,
 * table name and the field names to read from each result. Before each request, the search text,
 * or a fixed default when empty, is copied with those settings into static fields of
 * Rightbtn_falvfuwu. Rows come back through getlistHandler into datalist, which feeds the
 * pull-to-refresh list. The confirm button and a pull-down restart at page 1 and replace the rows,
 * while a next-page load appends. Tapping a row opens MapActivity_falvfuwu with that row's fields
 * plus two values passed through from the intent.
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
import com.renvora.zssf.zhaolvshi_map.MapActivity_falvfuwu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//地图列表
public class sousuo_Activity_falvfuwu extends AbstractCwdtActivity{

	private ListView lv_group;
	private List_Two_lvshishiwusuo_Adapter flaAdapter;//适配器
	private PullToRefreshListView listView;
	private ArrayList<HashMap<String, String>> datalist;
	private HashMap<String, String> sendArrList;
	private EditText name_ed;
	private TextView	queding;
	private View view;
	private PopupWindow popupWindow;
	private List<String> groups;
	public String strCommandUrl="";
	public String strstyle = "";
	public String strtitle = "";
	public String tablename = "";
	
	private ArrayList<String> RevFieldNameArrList;//网络返回数据字段集
	/**
	 * True makes the next response replace the rows, false appends; it starts false, so the first
	 * load from onCreate appends to the empty list.
	 */
	private boolean isRefresh ;
	private String strCurrentPage = "1";
	/**
	 * Passed through unchanged to the map screen, as is zaixianshenqing.
	 */
	public String suoshulvshi = "";
	public String zaixianshenqing = "";	//是否是在线申请律师调用
	@Override
	public void onCreate(Bundle bun)
	{
		
		super.onCreate(bun);
		setContentView(R.layout.zhaolvshi_sousuo_activity);
		this.PrepareComponents();
		this.btn_TopRightButton.setVisibility(View.GONE);
		//接收列表传递过来数据
		Intent mySubIntent = getIntent();
		Bundle mybundle = mySubIntent.getExtras();
		// getExtras returns null when the intent has no extras, so this screen must be started
		// with them or onCreate throws here.
		strCommandUrl = (String)mybundle.get("commandstr");
		strstyle = (String)mybundle.get("style");
		strtitle = (String)mybundle.get("title");	
		tablename = (String)mybundle.get("tablename");
		suoshulvshi =(String)mybundle.get("suoshulvshi");
		zaixianshenqing =(String)mybundle.get("zaixianshenqing");
		
		// Names of the fields to read from each result row, handed to every request.
		RevFieldNameArrList = (ArrayList<String>)mybundle.get("revdatakeys");
		
		listView =(PullToRefreshListView) findViewById(R.id.listcontent);
		datalist = new ArrayList<HashMap<String,String>>();
		flaAdapter = new List_Two_lvshishiwusuo_Adapter(this, datalist);
		
		name_ed= (EditText) findViewById(R.id.name_ed);
		name_ed.setHint("搜索名称");
		queding = (TextView)findViewById(R.id.queding);
		// The confirm button runs a new search from page 1 whose result replaces the current rows.
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isRefresh = true;
				strCurrentPage = "1";
				sendFarmNewsList();
			}
		});
		
		
		
		sendFarmNewsList();
		prepareListView();
		super.PrepareComponents();
	}

	 
	
	private void prepareListView()
	{		
		listView.setAdapter(flaAdapter);
		// Next-page loads read the search box again, so they use whatever text it holds now, and
		// append.
		listView.setOnGetNextPage(new OnGetNextPage() {			
			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage,
			    int itemsPerPage, int totalCount) {					 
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
				// The loop matches the tapped position to x and reads row x-1, so position 0 (the
				// header) and any position past the last row open nothing; e.g. position 3 opens
				// datalist.get(2).
				for(int x = 1; x<=datalist.size(); x++)
				{
					if(arg2==x)
					{
						
						HashMap<String, String>  hash =  datalist.get(x-1);
						Intent intent = new Intent(sousuo_Activity_falvfuwu.this, MapActivity_falvfuwu.class);
						// Each extra is the row's value for that key, or null when the row has no
						// such key.
						intent.putExtra("id", hash.get("id"));
						intent.putExtra("person", hash.get("person"));
						intent.putExtra("phone", hash.get("phone"));
						intent.putExtra("remark", hash.get("remark"));
						intent.putExtra("address", hash.get("address"));
						intent.putExtra("name", hash.get("name"));
						intent.putExtra("lng", hash.get("lng"));
						intent.putExtra("lat", hash.get("lat"));
						intent.putExtra("suoshulvshi",suoshulvshi);
						intent.putExtra("zaixianshenqing",zaixianshenqing);
						
						startActivity(intent);
					}
				}
			}	
		});
	}
	

 

	//发送网络请求
	private void sendFarmNewsList()
	{
		// These are static fields, shared across all Rightbtn_falvfuwu instances, and are set here
		// before each request object is created and run.
		Rightbtn_falvfuwu.optString = strCommandUrl;
		Rightbtn_falvfuwu.style = strstyle;
		Rightbtn_falvfuwu.tablename = tablename;
		// An empty search box sends the fixed name string below instead of an empty string.
		if(name_ed.getText().toString().equals("")){
			
			Rightbtn_falvfuwu.name = "赵钱孙李";
			
		}else{
			Rightbtn_falvfuwu.name = name_ed.getText().toString();
		}
		Rightbtn_falvfuwu fgnl = new Rightbtn_falvfuwu();
		fgnl.currentPage = strCurrentPage;
		fgnl.dataHandler = getlistHandler;
		fgnl.RevFieldNameArrList = RevFieldNameArrList;
		fgnl.RunDataAsync();
	}
	
	private Handler getlistHandler = new Handler() {

		public void handleMessage(Message msg) {
			
			// Starts empty so that a failed response still reaches dataComplate with a count of 0.
			ArrayList<HashMap<String, String>> tmpdata = new ArrayList<HashMap<String, String>>();
			switch (msg.arg1) {
			case 0:
				// On refresh the adapter's cached row views are cleared along with the data.
				if (isRefresh) {
					datalist.clear();
					flaAdapter.clearCacheViews();
				}
				tmpdata = (ArrayList<HashMap<String, String>>) msg.obj;
				datalist.addAll(tmpdata);
				break;
			default:
				// Any arg1 other than 0 keeps the current rows and shows a network toast.
				Tools.ShowToast(sousuo_Activity_falvfuwu.this, "数据获取不成功，请确认网络是否已经连接");
			}

			
			listView.dataComplate(tmpdata.size(), 0);
			flaAdapter.notifyDataSetChanged();
		}
	};	
}
