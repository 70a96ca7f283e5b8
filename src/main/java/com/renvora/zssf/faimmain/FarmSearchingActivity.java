/*
 * Shows a paged, pull-to-refresh list of farms that the user narrows either by a keyword search or
 * by picking a region, a type and a feature from drop-down popups. On creation it starts async
 * loads of the region and class lists that feed the popup choices, then requests page 1 with no
 * filters. Every list request, keyword or filter, reports back through getlistHandler, which
 * replaces the list when isRefresh is set and otherwise appends. isSearching decides whether
 * paging and refresh rerun the keyword query or the filter query, and strCurrentPage holds the
 * page to request.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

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

public class FarmSearchingActivity extends Activity {

	private LayoutInflater inflater; 
	private RadioButton rdo_area,rdo_type,rdo_feature;  
	private PopupWindow popupWindow;
	private WindowManager  wmManager ;
	private View popuplayout;
	private int displaywidth;
	private ListView popgridView;
	/**
	 * Choices shown in the popup, rebuilt by typeDataHandler with a leading "全部" entry of id "0",
	 * so a popup position indexes straight into this list.
	 */
	private ArrayList<singleSearchType> dataList;
	private farmSearchTypeAdapter fmSearchTypeAdapter;
	
	private ArrayList<fm_single_area> areadatalist;
	private ArrayList<fm_single_class> classdatalist;
	private PullToRefreshListView listView;
	private ArrayList<singleFarmingData> datalist; 
	private farmListAdapter flaAdapter;
	private EditText edt_keyword;
	private Button btn_search;
	
	/**
	 * Current region and class filters; id "0" (the default and the "全部" entry) means no filter,
	 * and curclass becomes null after a region pick, which filteFarms also treats as no filter.
	 */
	private singleSearchType curarea = new singleSearchType();
	private singleSearchType curclass = new singleSearchType();
	/**
	 * True after a keyword search and false after a filter pick; paging and refresh read it to
	 * choose between findFarms and filteFarms.
	 */
	private boolean isSearching = false;
	
	
	/**
	 * Page sent to the server as a string: reset to "1" for every new query or refresh, and set to
	 * the list's nextPage when paging.
	 */
	public String  strCurrentPage="1";
	/** 是否是刷新 */
	private boolean isRefresh = false;
	/**
	 * Remembers which radio opened the popup, so the later pick in gridItemClickListener updates
	 * the matching filter.
	 */
	private int icurType;
	
	private LinearLayout lay_search_type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farm_searching);
		dataList = new ArrayList<singleSearchType>();
		fmSearchTypeAdapter = new farmSearchTypeAdapter(this,dataList);
		 
		prepareRadios();
		
		lay_search_type = (LinearLayout) findViewById(R.id.lay_search_type);
		wmManager =  this.getWindowManager();
		// Popup width in pixels is the screen width minus 20, e.g. 1080 gives 1060.
		displaywidth = wmManager.getDefaultDisplay().getWidth()-20;
		
		
		inflater = this.getLayoutInflater();
		areadatalist = new ArrayList<fm_single_area>();
		classdatalist = new ArrayList<fm_single_class>();
		 // Both lists load asynchronously; until their handlers run, a popup shows only the "全部"
		 // entry because prepareTypeData finds nothing to copy.
		 getarealist();
		 getclasslist();
		
		 
		 			prepareSearchInfo();
					prepareListview( );   
					// First load asks for page 1 with both filters at id "0", so neither areaid
					// nor classid is set; datalist is still empty, so appending is enough.
					filteFarms();
	}

	private void prepareSearchInfo() { 
		
		edt_keyword = (EditText)findViewById(R.id.edt_keyword);
		btn_search = (Button)findViewById(R.id.btn_search);
		
	 
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// Only an exactly empty keyword is rejected; text made of spaces is sent as typed.
				if ( edt_keyword.getText().toString().equals("")){
					Tools.ShowToast("请输入需要搜索的关键词");				
				}else{   
					// Switches to keyword mode and asks for a fresh page 1, so getlistHandler
					// clears the old rows before adding the results.
					isSearching = true;
					isRefresh = true;
					strCurrentPage = "1";
					findFarms();
				}
				 
			}
		});
	}

	

	/**
	 * The keyword is read from the field on every call, so paging after editing the text without
	 * pressing search sends the new text.
	 */
	protected void findFarms() {
		String strKey = edt_keyword.getText().toString(); 
		fm_find_farms fff = new fm_find_farms();
		fff.currentPage = strCurrentPage;
		fff.keyword = strKey;
		fff.dataHandler = getlistHandler;
		fff.RunDataAsync();
		
	}

	private void prepareListview() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_farms);

		datalist = new ArrayList<singleFarmingData>();

	 
		flaAdapter = new farmListAdapter(this, datalist);
		listView.setAdapter(flaAdapter);
		listView.setOnGetNextPage(new OnGetNextPage() {
			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount) {
				// Paging appends: clearing isRefresh makes getlistHandler add the next page after
				// the rows already shown.
				isRefresh = false;
				 strCurrentPage = String.valueOf(nextPage);
				 if (isSearching){
					 findFarms();
				 }else{
					 filteFarms();
				 }

				return false;
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				strCurrentPage = "1";  
				flaAdapter.clearCacheViews();
				 if (isSearching){
					 findFarms();
				 }else{
					 filteFarms();
				 }
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Positions count the pull-to-refresh header, so arg2 - 1 is the datalist index;
				// the first farm row arrives as position 1.
				if (!listView.isHeaderOrFooter(arg1)) {
					singleFarmingData sali = datalist.get(arg2 - 1);
					Intent intent = new Intent(FarmSearchingActivity.this, FarmInfoActivity.class);
					intent.putExtra("id", sali.id);
					intent.putExtra("farmingname", sali.farmingname);
					intent.putExtra("cntitle", sali.farmingname);
					// The whole record travels as a serializable extra alongside its id and name.
					intent.putExtra("data", sali);  

					startActivity(intent);

				}
			}
		});

	}

	protected void filteFarms() {
		  
		fm_filt_farms fff = new fm_filt_farms();
		fff.dataHandler = getlistHandler;
		fff.currentPage = strCurrentPage;
		// A null selection or id "0" leaves that request field untouched, which is how the "全部"
		// choice removes a filter.
		if (curarea!=null &&  !curarea.id.equals("0")  ){
			fff.areaid = curarea.id;
		}
		
		if (curclass!=null && !curclass.id.equals("0")  ){
			fff.classid = curclass.id;
		}
		
		fff.RunDataAsync();
		
	}

	private void prepareRadios() {
		rdo_area = (RadioButton)findViewById(R.id.rdo_area);
		rdo_type = (RadioButton)findViewById(R.id.rdo_type);
		rdo_feature = (RadioButton)findViewById(R.id.rdo_feature);
		
		rdo_area.setOnClickListener(searchtypeClickListener);
		rdo_type.setOnClickListener(searchtypeClickListener);
		rdo_feature.setOnClickListener(searchtypeClickListener);
		
	}

	/**
	 * Each radio tap dismisses any open popup before building a new one, so at most one is
	 * showing; every popup shares fmSearchTypeAdapter and its dataList.
	 */
	private View.OnClickListener searchtypeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			if (popupWindow!=null){
				popupWindow.dismiss();
				popupWindow = null;
			}
			popupWindow = makePopupWindow(v.getId());
			popupWindow.showAsDropDown(v);
			
		}
	};
	
	/**
	 * A fresh popup view is inflated on each call; the background drawable together with
	 * outside-touchable and focusable lets a touch outside close the popup.
	 */
	private PopupWindow makePopupWindow(int resID) {  
		popuplayout =  inflater.inflate(R.layout.searchingtypewindow, null);
		popgridView  = (ListView) popuplayout.findViewById(R.id.gridtype); 
		popgridView.setAdapter(fmSearchTypeAdapter);	     
		popgridView.setOnItemClickListener(gridItemClickListener); 
		
		PopupWindow window = new PopupWindow( popuplayout, displaywidth, ViewGroup.LayoutParams.WRAP_CONTENT, true); 
		window.setBackgroundDrawable(new BitmapDrawable()); 
		window.setOutsideTouchable(true);
	    window.setFocusable(true);
	    window.update();
	    
	  // The choices arrive through a queued message to typeDataHandler, so the adapter is
	  // refreshed after the window is already built and shown.
	  prepareTypeData(resID);
		 	    
	    return window;
	}
	
	private void prepareTypeData(int resID) {
		ArrayList<singleSearchType> tmpArrayList = new ArrayList<singleSearchType>();
		// Region picks list every area; classdatalist is split by ctype, with "0" entries going to
		// the type radio and "1" entries to the feature radio, and any other ctype value appearing
		// in neither.
		switch ( resID ){
		case R.id.rdo_area :			
			icurType = R.id.rdo_area;
			for(fm_single_area area : areadatalist){
				singleSearchType st1 = new singleSearchType();
				st1.id = area.id;
				st1.name = area.areaname;
				tmpArrayList.add(st1);
			}
			break;
		case R.id.rdo_type :
				icurType = R.id.rdo_type;
				for(fm_single_class area : classdatalist){
					singleSearchType st1 = new singleSearchType();
					st1.id = area.id;
					st1.name = area.name;
					if ( area.ctype.equals("0")){
						tmpArrayList.add(st1);	
					}					 
				}
				
		break;
		
		case R.id.rdo_feature :
			
			icurType = R.id.rdo_feature;
			for(fm_single_class area : classdatalist){
				singleSearchType st1 = new singleSearchType();
				st1.id = area.id;
				st1.name = area.name;
				if ( area.ctype.equals("1")){
					tmpArrayList.add(st1);	
				}			 
			}
			break;
		}
		
		// arg1 of 0 marks success, the same convention every handler here checks.
		Message msgMessage = typeDataHandler.obtainMessage();
		msgMessage.arg1 = 0;
		msgMessage.obj = tmpArrayList;
		msgMessage.sendToTarget();
	}
	
	private AdapterView.OnItemClickListener gridItemClickListener =  new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			
			// The popup list has no header, so arg2 indexes dataList directly, with index 0 being
			// "全部".
			singleSearchType citemSearchType = dataList.get(arg2);
			if (popupWindow !=null){
				popupWindow.dismiss();
			}
			 // Any pick leaves keyword mode and restarts at page 1, so the old rows are cleared
			 // when results arrive.
			 strCurrentPage = "1";
			 isRefresh = true;
			 isSearching = false;
			switch ( icurType  ){
			case R.id.rdo_area :
				// A new region drops the class filter and resets both class radios to their
				// default labels, so results are filtered by region alone.
				curarea = citemSearchType;
				rdo_area.setText(citemSearchType.name);			 
				curclass = null;
				rdo_type.setText("分类");
				rdo_feature.setText("特色");
				break;
			case R.id.rdo_type :
				// Type and feature share curclass, so a pick in one replaces the other; choosing
				// "全部" under type also resets the feature label.
				curclass = citemSearchType;
				  
					rdo_type.setText(citemSearchType.name);
					if (citemSearchType.name.equals("全部")){
						rdo_feature.setText("特色");	}
				 
					  
			break;
			
			case R.id.rdo_feature :
				
				curclass = citemSearchType;
				 
					
						rdo_feature.setText(citemSearchType.name); 
				break;
			}
			
			filteFarms();
			 
		}
	};

	/**
	 * On success a refresh replaces datalist and a page appends; on failure it shows a toast and
	 * passes 0 to dataComplate, since the temporary list stays empty. isRefresh keeps the value
	 * the caller set.
	 */
	private Handler getlistHandler = new Handler() {
		@Override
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

			listView.dataComplate(tmpdataArrayList.size(), 0);
			flaAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Replaces the region choices only on success; a failed load keeps the previous list, which is
	 * empty at start.
	 */
	private Handler areasDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				areadatalist.clear();
				areadatalist.addAll((ArrayList<fm_single_area>) msg.obj);
			}
		}
	};

	/**
	 * Same rule for the class list, which feeds both the type and the feature popups.
	 */
	private Handler classDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				classdatalist.clear();
				classdatalist.addAll((ArrayList<fm_single_class>) msg.obj);
			}
		}
	};
	
	/**
	 * Puts a "全部" entry of id "0" ahead of the received items, so three regions give four rows.
	 */
	private Handler typeDataHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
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

	private void getarealist() {
		fm_get_areas_list fgal = new fm_get_areas_list();
		fgal.dataHandler = areasDataHandler;
		fgal.RunDataAsync();
	}

	private void getclasslist() {
		fm_get_class_list fgal = new fm_get_class_list();
		fgal.dataHandler = classDataHandler;
		fgal.RunDataAsync();
	}
}
