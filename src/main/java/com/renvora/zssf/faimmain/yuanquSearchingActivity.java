/*
 * Shows a list of farms that the user can narrow by area, class or feature through a dropdown
 * popup, or search by keyword, with pull-to-refresh and paging. onCreate builds the views, starts
 * async loads of the area and class lists into areadatalist and classdatalist, then runs an
 * unfiltered filter query for page one. Filter queries and keyword queries both report to
 * getlistHandler, which appends to or replaces datalist depending on isRefresh. isSearching
 * decides whether refresh and paging repeat the keyword query or the filter query, and
 * strCurrentPage carries the page number to whichever query runs next. Each popup is filled by
 * prepareTypeData posting to typeDataHandler, which puts an id "0" "全部" entry in front of the
 * choices.
 */
package com.renvora.zssf.faimmain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.adapter.farmListAdapter;
import com.renvora.zssf.adapter.farmSearchTypeAdapter;
import com.renvora.zssf.dataopt.fm_filt_farms;
import com.renvora.zssf.dataopt.fm_find_farms;
import com.renvora.zssf.dataopt.fm_get_areas_list;
import com.renvora.zssf.dataopt.fm_get_class_list;
import com.renvora.zssf.dataopt.fm_single_area;
import com.renvora.zssf.dataopt.fm_single_class;
import com.renvora.zssf.dataopt.singleFarmingData;
import com.renvora.zssf.dataopt.singleSearchType;
import com.renvora.zssf.farmui.FarmInfoActivity;

import java.util.ArrayList;

public class yuanquSearchingActivity extends Activity {

	private EditText edt_keyword;// 搜索关键词
	private Button btn_search;// 搜索
	private RadioButton rdo_area, rdo_type, rdo_feature;// 筛选条件

	private LinearLayout lay_search_type;
	private View popuplayout;
	private PopupWindow popupWindow;
	/**
	 * Popup width in pixels: the screen width minus 20, so a 720-pixel-wide screen gives a
	 * 700-pixel popup.
	 */
	private int displaywidth;
	private ListView popgridView;
	private LayoutInflater inflater;
	private WindowManager wmManager;
	// 区域数据
	private ArrayList<fm_single_area> areadatalist;
	// 分类数据
	private ArrayList<fm_single_class> classdatalist;
	// 弹出列表数据
	private ArrayList<singleSearchType> dataList;
	/**
	 * Farms shown in the main list, shared with flaAdapter; cleared on a refresh result, appended
	 * to on a next-page result.
	 */
	private ArrayList<singleFarmingData> datalist;
	// 词条适配器
	private farmSearchTypeAdapter fmSearchTypeAdapter;
	private farmListAdapter flaAdapter;
	private PullToRefreshListView listView;

	/**
	 * Id of the radio button that opened the current popup, so the popup's item click knows which
	 * selection to update.
	 */
	private int icurType;
	/**
	 * Selected area and class; an id of "0" (the "全部" entry) means no filter on that field, and
	 * curclass is set to null when a new area is picked.
	 */
	private singleSearchType curarea = new singleSearchType(), curclass = new singleSearchType();
	// 当前是否是搜索
	private boolean isSearching = false, isRefresh;

	public yuanquSearchingActivity() {
	}

	/**
	 * Shows the top-left button and makes it close this activity; any exception raised while
	 * setting it up is caught and ignored.
	 */
	public void PrepareComponents() {
		try {
			Button btn_TopLeftButton = (Button) findViewById(R.id.quxiaobutton);
			btn_TopLeftButton.setVisibility(View.VISIBLE);
			btn_TopLeftButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.top_left_btn_drawable));
			btn_TopLeftButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					yuanquSearchingActivity.this.finish();
				}
			});
		} catch (Exception ex) {
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farm_searching2);

		TextView tvtitle = (TextView) findViewById(R.id.apptitle);
		// Requires the launching intent to carry extras with a "cntitle" string for the title.
		tvtitle.setText(this.getIntent().getExtras().getString("cntitle"));
		dataList = new ArrayList<singleSearchType>();
		// The popup adapter is created once and reused by every popup, which only swaps the
		// contents of dataList.
		fmSearchTypeAdapter = new farmSearchTypeAdapter(this, dataList);
		// 插入查询条件选择项
		prepareRadios();

		// 查询条件
		lay_search_type = (LinearLayout) findViewById(R.id.lay_search_type);
		wmManager = this.getWindowManager();
		displaywidth = wmManager.getDefaultDisplay().getWidth() - 20;
		inflater = this.getLayoutInflater();

		areadatalist = new ArrayList<fm_single_area>();
		classdatalist = new ArrayList<fm_single_class>();
		lay_search_type.setVisibility(View.GONE);
		// 获取区域数据，准备查询条件
		getarealist();
		// Both loads are async, so a popup opened before their results arrive lists only the "全部"
		// entry.
		getclasslist();
		// 准备查询信息
		prepareSearchInfo();
		// Must run before filteFarms, because getlistHandler writes into datalist, listView and
		// flaAdapter, which are created here.
		prepareListview();
		this.PrepareComponents();
		filteFarms();
	}

	/********** 准备搜索内容 ***********/
	private void prepareSearchInfo () {
		edt_keyword = (EditText) findViewById(R.id.edt_keyword);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty keyword shows a toast and leaves the current mode and list unchanged.
				if (edt_keyword.getText().toString().equals("")) {
					Tools.ShowToast("请输入需要搜索的关键词");
					return;
				}
				// Switches refresh and paging over to keyword search and restarts from page one,
				// replacing the list.
				isSearching = true;
				isRefresh = true;
				strCurrentPage = "1";
				findFarms();
			}
		});
	}

	// 寻找园区
	protected void findFarms() {
		String strKey = edt_keyword.getText().toString();
		fm_find_farms fff = new fm_find_farms();
		fff.currentPage = strCurrentPage;
		fff.keyword = strKey;
		fff.dataHandler = this.getlistHandler;
		fff.RunDataAsync();
	}

	/********** GET 搜索结果 ***********/
	public String strCurrentPage = "1";
	/**
	 * On success (arg1 0) msg.obj holds the page of farms; a refresh replaces datalist, otherwise
	 * the page is appended. On failure a toast is shown and the list is kept.
	 */
	private Handler getlistHandler = new Handler() {
		public void handleMessage(Message msg) {
			ArrayList<singleFarmingData> tmpdataArrayList = new ArrayList<singleFarmingData>();
			if (msg.arg1 == 0) {
				if (isRefresh) {
					datalist.clear();
				}
				tmpdataArrayList = (ArrayList<singleFarmingData>) msg.obj;
				datalist.addAll(tmpdataArrayList);
			} else {
				Tools.ShowToast("数据获取不成功，请确认网络是否已经连接");
			}
			// Passes the number of items received to the list, which is 0 when the query failed.
			listView.dataComplate(tmpdataArrayList.size(), 0);
			flaAdapter.notifyDataSetChanged();
		}
	};

	/********** 准备园区列表 ***********/
	private void prepareListview () {
		listView = (PullToRefreshListView) findViewById(R.id.lv_farms);
		datalist = new ArrayList<singleFarmingData>();
		flaAdapter = new farmListAdapter(yuanquSearchingActivity.this, datalist);
		listView.setAdapter(flaAdapter);

		listView.setOnGetNextPage(new OnGetNextPage() {

			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount) {
				// Paging appends, so the list is not cleared; the query repeats in whichever mode
				// is current with the page number the list supplies.
				isRefresh = false;
				strCurrentPage = String.valueOf(nextPage);
				if (isSearching)
					findFarms();
				else
					filteFarms();
				return false;
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh () {
				isRefresh = true;
				strCurrentPage = "1";
				flaAdapter.clearCacheViews();
				if (isSearching)
					findFarms();
				else
					filteFarms();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!listView.isHeaderOrFooter(view)) {
					// Subtracts one because the list's first position is a header row, so item 1
					// maps to datalist index 0.
					singleFarmingData sali = datalist.get(position - 1);
					Intent intent = new Intent(yuanquSearchingActivity.this,
							FarmInfoActivity.class);
					intent.putExtra("id", sali.id);
					intent.putExtra("farmingname", sali.farmingname);
					intent.putExtra("cntitle", sali.farmingname);
					intent.putExtra("data", sali);
					yuanquSearchingActivity.this.startActivity(intent);
				}
			}
		});

	}

	/********** 刷新信息列表 ***********/
	// 筛选园区
	protected void filteFarms() {
		fm_filt_farms fff = new fm_filt_farms();
		fff.dataHandler = this.getlistHandler;
		fff.currentPage = strCurrentPage;
		// Only a real choice is sent; a null selection or the "全部" id "0" leaves that filter off
		// the query.
		if (curarea != null && !curarea.id.equals("0"))
			fff.areaid = curarea.id;
		if (curclass != null && !curclass.id.equals("0"))
			fff.classid = curclass.id;
		fff.RunDataAsync();
	}

	// 插入查询条件选择项
	private void prepareRadios () {
		rdo_area = (RadioButton) findViewById(R.id.rdo_area);
		rdo_type = (RadioButton) findViewById(R.id.rdo_type);
		rdo_feature = (RadioButton) findViewById(R.id.rdo_feature);
		rdo_area.setOnClickListener(searchtypeClickListener);
		rdo_type.setOnClickListener(searchtypeClickListener);
		rdo_feature.setOnClickListener(searchtypeClickListener);
	}

	/********** 展开分类名称 ***********/
	private PopupWindow makePopupWindow (int resID) {
		popuplayout = inflater.inflate(R.layout.searchingtypewindow, null);
		popgridView = (ListView) popuplayout.findViewById(R.id.gridtype);
		popgridView.setAdapter(fmSearchTypeAdapter);
		popgridView.setOnItemClickListener(gridItemClickListener);
		// 声明一个弹出窗口
		PopupWindow window = new PopupWindow(popuplayout, displaywidth, LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.update();
		// 准备相关数据
		prepareTypeData(resID);
		return window;
	}

	// 刷新列名数据
	private void prepareTypeData (int resID) {
		ArrayList<singleSearchType> tmpArrayList = new ArrayList<singleSearchType>();
		// Area popups list every loaded area. Type and feature popups both come from
		// classdatalist, split by ctype: "0" goes to type and "1" goes to feature.
		switch (resID) {
			// 按区域搜索
			case R.id.rdo_area:
				icurType = R.id.rdo_area;
				for (fm_single_area area : areadatalist) {
					singleSearchType st = new singleSearchType();
					st.id = area.id;
					st.name = area.areaname;
					tmpArrayList.add(st);
				}
				break;
			// 按分类搜索
			case R.id.rdo_type:
				icurType = R.id.rdo_type;
				for (fm_single_class area : classdatalist) {
					singleSearchType st = new singleSearchType();
					st.id = area.id;
					st.name = area.name;
					if (area.ctype.equals("0"))
						tmpArrayList.add(st);
				}
				break;
			// 按特色搜索
			case R.id.rdo_feature:
				icurType = R.id.rdo_feature;
				for (fm_single_class area : classdatalist) {
					singleSearchType st = new singleSearchType();
					st.id = area.id;
					st.name = area.name;
					if (area.ctype.equals("1"))
						tmpArrayList.add(st);
				}
				break;
			default:
				break;
		}
		// 同步适配器
		Message msgMessage = typeDataHandler.obtainMessage();
		msgMessage.arg1 = 0;
		msgMessage.obj = tmpArrayList;
		msgMessage.sendToTarget();
	}

	/********** 弹出列表点击事件，用于分类和筛选列表内容 ***********/
	private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			singleSearchType citemSearchType = dataList.get(position);
			if (popupWindow != null)
				popupWindow.dismiss();
			// Any pick in the popup leaves keyword mode and restarts the filter query from page
			// one, replacing the list.
			strCurrentPage = "1";
			isRefresh = true;
			isSearching = false;
			switch (icurType) {
				case R.id.rdo_area:
					curarea = citemSearchType;

					rdo_area.setText(citemSearchType.name);
					// Picking an area clears the class filter and resets both class labels, so
					// only the area applies until a class is chosen again.
					curclass = null;
					rdo_type.setText("分类");
					rdo_feature.setText("特色");
					break;
				case R.id.rdo_type:
					// Type and feature share curclass, so only the most recent of the two is sent
					// to the query.
					curclass = citemSearchType;
					rdo_type.setText(citemSearchType.name);
					// Choosing "全部" for type also resets the feature label, since curclass now
					// holds the id "0" no-filter entry.
					if (citemSearchType.name.equals("全部")) {
						rdo_feature.setText("特色");
					}
					break;
				case R.id.rdo_feature:
					curclass = citemSearchType;
					rdo_feature.setText(citemSearchType.name);
					break;
				default:
					break;
			}
			// 筛选园区
			filteFarms();
		}
	};

	/********** 设置监听，点击查询条件时弹出选择列表 ***********/
	private View.OnClickListener searchtypeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each click dismisses any open popup and builds a new one, so only one popup exists
			// at a time.
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			// 绘制弹出窗口
			popupWindow = makePopupWindow(v.getId());
			// 弹出窗口出现位置
			popupWindow.showAsDropDown(v);
		}
	};

	/********** 获取列表内容 ***********/
	private Handler areasDataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only a successful result (arg1 0) replaces the area list; a failed load keeps the
			// old contents.
			if (msg.arg1 == 0) {
				areadatalist.clear();
				areadatalist.addAll((ArrayList<fm_single_area>) msg.obj);
			}
		}
	};
	private Handler classDataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Same as for areas: only a successful class load replaces classdatalist.
			if (msg.arg1 == 0) {
				classdatalist.clear();
				classdatalist.addAll((ArrayList<fm_single_class>) msg.obj);
			}
		}
	};
	// 获取区域列表
	private void getarealist () {
		fm_get_areas_list fgal = new fm_get_areas_list();
		fgal.dataHandler = areasDataHandler;
		fgal.RunDataAsync();
	}
	// 获取分类信息
	private void getclasslist () {
		fm_get_class_list fgal = new fm_get_class_list();
		fgal.dataHandler = classDataHandler;
		fgal.RunDataAsync();
	}

	// 准备类型列表数据
	private Handler typeDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Puts the "全部" entry with id "0" first, so position 0 in every popup means no filter
			// for that field.
			if (msg.arg1 == 0) {
				dataList.clear();
				singleSearchType ssType = new singleSearchType();
				ssType.id = "0";
				ssType.name = "全部";
				dataList.add(ssType);
				dataList.addAll((ArrayList<singleSearchType>) msg.obj);
				fmSearchTypeAdapter.notifyDataSetChanged();
			}
		}
	};
}
