/*
 * Shows a paged, pull-to-refresh list of lawyers that can be narrowed by three drop-down filters:
 * area, case type and a consulting option. onCreate reads its options from the intent and the base
 * bundle, and starts async loads of the area list, the case-type list and the first lawyer page.
 * Filter values live in instance fields, and sendFarmNewsList copies them into static fields of
 * GetGeneralListData_liaojie just before each request. Results arrive in getlistHandler, which
 * clears datalist on a refresh and appends otherwise. A tapped lawyer is either returned to the
 * caller in select mode or opened in the detail screen.
 */
package com.renvora.zssf.liaojiesifaju;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.util.ResourceUtils;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.zaixianzixun.anjianfenleiAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/** 律师列表页面activity */
public class List_zhaolvshi_Activity extends AbstractCwdtActivity{

	//选择模式参数键
	public static String OPT_DATA_STATUS="OPT_DATA_STATUS";
	//选择的结构体
	public static String EXT_DATA_SELECTED = "EXT_DATA_SELECTED";

	/**
	 * Static, so one value is shared by every instance. onCreate overwrites it from the
	 * "guanbisousuo" extra, but if the intent has no extras at all, the value left by an earlier
	 * instance is kept.
	 */
	public static String guanbisousuo = "" ;//等于guanbi的时候，隐藏搜索按钮
	/**
	 * Also static and read the same way; in onCreate the value "kezixun" turns into isfree = "1".
	 */
	public static String kezixun = "" ; //值等于kezixun的时候，只显示可免费咨询的律师，并且隐藏该筛选项
	private PullToRefreshListView listView; //下拉刷新的ListView
	private ArrayList<HashMap<String, String>> datalist;//xml数据列表
	private List_lvshi_Two_Acitcity flaAdapter;//xml数据适配器
	/**
	 * Page number sent with each lawyer request, as a string. It is "1" for the first load, a pull
	 * refresh or a filter change, and becomes nextPage when the list asks for more.
	 */
	private String strCurrentPage="1";
	/**
	 * Set true by a pull refresh or a filter choice and false by paging; getlistHandler reads it
	 * to decide whether to clear datalist before appending.
	 */
	private boolean isRefresh = false;//是否位于第一页，如果是第一页，那么就吧数据给清掉
	public  String areaid = "";//区域ID
	public String unitid = "";//律所ID
	public  String type = "";//案件类型
	public String isfree = "";//是否免费
	public String isPhone = "";//是否可电话咨询
	public String isPre = "";//是否可预约
	public String manyi = "";//是否是好评率最高
	public String strCommandUrl = "";//查询指令
	public String isprofessor = "" ;
	public String strstyle = "" ;
	public String strtitle = "" ;

	/**
	 * Record keys handed to the list loader; taken from the "revdatakeys" extra and left null if
	 * that extra is absent.
	 */
	private ArrayList<String> RevFieldNameArrList;//重新定义接收字段关键字

	//用于筛选拉回来的律师列表的跟地区分类相关的属性
	private ArrayList<singlegetAreadate>  arealist;
	//用于筛选案件类型的列表
	private ArrayList<singleanjianfenleidate> anjianlist;
	//显示每一项分类的弹窗
	private PopupWindow popupWindow;
	private View view;
	//分类listView
	private ListView lv_group;
	//地区分类适配器
	private GroupAdapter_fenlei groupAdapter;

	//用于中间部分筛选的三个部分 ：地区分类、案件分类、免费咨询
	//案件分类
	public RelativeLayout	 anjianfenlei;
	//案件的textview
	private TextView anjianfenlei_text;
	//案件适配器
	private anjianfenleiAdapter groupAdapter_anjian;
	//免费咨询
	//组的属性
	private ArrayList<singlegetAreadate> arealist_mianfeizixun;
	private ArrayList<singlegetAreadate> arealist_anjianleixing;
	//免费咨询TextView
	private TextView mianfeizixun_text;


	//地区分类
	private TextView quyufenlei_text;

	//用于搜索的imageview
	private ImageView zhaolvshi_sousuo;

	/**
	 * A non-empty value from the intent becomes the fixed case-type filter and hides the case bar;
	 * choosing a consulting option restores type to it.
	 */
	public String anjianid = "" ;//案件ID

	//选择模式，为1时选中律师后返回上一页面
	public int iSelectMode=0 ;

	/**
	 * Order matters here. The filter views must be found before the intent block, because a preset
	 * anjianid hides anjianfenlei and kezixun hides the consulting bar. datalist and the adapter
	 * must exist before sendFarmNewsList and prepareListView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_body_zhaolvshi);
		PrepareComponents();
		//设置发表按钮不可用
		btn_TopRightButton.setVisibility(View.GONE);
		//标题名称
		SetAppTitle(baseBundle.getString(APP_TITLE));
		try
		{
			// A missing key leaves the mode at 0, and a failure such as a null bundle sets it to
			// 0; either way the screen is in normal browse mode.
			iSelectMode = baseBundle.getInt( OPT_DATA_STATUS ) ;
		}
		catch( Exception err )
		{
			iSelectMode = 0 ;
		}

		//获取了所有的区域
		getArealistData();
		//获取了所有的案件
		getanjianlistData();

		//存每一项中间部分布局的控件的父级布局
		RelativeLayout quyufenlei = (RelativeLayout) this.findViewById(R.id.quyufenlei);
		//地区TextView

		quyufenlei_text = (TextView) this.findViewById(R.id.quyu);

		anjianfenlei = (RelativeLayout) this.findViewById(R.id.anjianfeilei);
		anjianfenlei_text = (TextView) this.findViewById(R.id.anjian);

		//存每一项中间部分布局的控件的父级布局
		RelativeLayout mianfeizixun = (RelativeLayout) this.findViewById(R.id.mianfeizixun);
		//免费咨询TextView

		mianfeizixun_text = (TextView) this.findViewById(R.id.mianfei);


		zhaolvshi_sousuo = (ImageView) this.findViewById(R.id.sousuo);

		// Any exception here, such as an intent with no extras, abandons the remaining reads, and
		// fields not yet read keep their previous values.
		try{
			Intent  mySubIntent=getIntent();
			anjianid = (String) mySubIntent.getExtras().get("anjianid");
			isprofessor = (String) mySubIntent.getExtras().get("isprofessor");
			strCommandUrl = (String) mySubIntent.getExtras().get("commandstr");
			strstyle = (String) mySubIntent.getExtras().get("style");
			strtitle= (String) mySubIntent.getExtras().get("title");
			unitid = (String) mySubIntent.getExtras().get("unitid");
			guanbisousuo = (String) mySubIntent.getExtras().get("guanbisousuo");
			kezixun = (String) mySubIntent.getExtras().get("kezixun");


			RevFieldNameArrList = (ArrayList<String>) mySubIntent.getExtras().get("revdatakeys");
			// If "anjianid" is absent it is null and equals throws; the catch swallows this, so
			// type stays empty and the case bar stays visible.
			if( !anjianid.equals("") ){	type = anjianid ;anjianfenlei.setVisibility(View.GONE);}

		}catch ( Exception e){

		}
		//不为空的判断
		if(isprofessor==null){
			isprofessor = "" ;
		}
		if(guanbisousuo==null){
			guanbisousuo = "" ;
		}
		if(kezixun==null){
			kezixun = "" ;
		}
		// Free-only mode: requests carry isfree = "1", and the consulting bar is hidden so the
		// user cannot change that filter.
		if(kezixun.equals("kezixun")){
			isfree = "1";
			mianfeizixun_text.setText("可免费咨询");
			mianfeizixun.setVisibility(View.GONE);
		}
		//选择模式或要求关闭搜索时，隐藏搜索按钮
		if( iSelectMode == 1  ||guanbisousuo.equals("guanbi")){
			zhaolvshi_sousuo.setVisibility(View.GONE);
		}else{
			zhaolvshi_sousuo.setVisibility(View.VISIBLE);
		}



		zhaolvshi_sousuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The search screen gets its own command and a fixed set of record keys rather
				// than this screen's revdatakeys; only isprofessor is passed through.
				Intent myIntent = new Intent(getApplicationContext(), sousuo_Activity_zhaolvshi.class);
				myIntent.putExtra("commandstr","search_all_organization_list");
				myIntent.putExtra("title","找律师");
				myIntent.putExtra("isprofessor",isprofessor);
				ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
				RevFieldNameArrList.add("name");
				RevFieldNameArrList.add("phone");
				RevFieldNameArrList.add("number");
				RevFieldNameArrList.add("special");
				RevFieldNameArrList.add("unitname");
				RevFieldNameArrList.add("type");
				RevFieldNameArrList.add("typenames");
				RevFieldNameArrList.add("photo");
				RevFieldNameArrList.add("remark");
				RevFieldNameArrList.add("sex");
				RevFieldNameArrList.add("isfree");
				RevFieldNameArrList.add("isPhone");
				RevFieldNameArrList.add("isPre");
				RevFieldNameArrList.add("id");
				RevFieldNameArrList.add("haopingPer");
				RevFieldNameArrList.add("bookinglimit");


				myIntent.putExtra("revdatakeys",RevFieldNameArrList);
				startActivity(myIntent);
			}
		});

		//点击弹出window,地区分类


		quyufenlei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow(v,"quyu");
			}
		});
		anjianfenlei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow(v,"anjian");
			}
		});

		mianfeizixun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The five labels are rebuilt on every tap, and their order fixes the positions
				// that the switch in showWindow maps to filters: 0 all, 1 best rated, 2 free, 3
				// phone, 4 booking.
				arealist_mianfeizixun=new ArrayList<singlegetAreadate>();
				ArrayList<singlegetAreadate> mianfeizixun= new ArrayList<singlegetAreadate>();
				String[] ctype = new String[]{"全部律师","好评率最高","可免费咨询","可电话咨询","可提供预约"};

				for(int  i = 0 ;i <ctype.length ;i++){
					singlegetAreadate mianfeizixun_single =new singlegetAreadate();
					mianfeizixun_single.name=ctype[i];
					mianfeizixun.add(mianfeizixun_single);
				}
				arealist_mianfeizixun.addAll(mianfeizixun);
				showWindow(v,"zixun");
			}
		});


		listView = (PullToRefreshListView) this.findViewById(R.id.listcontent);

		//UI元素初始数据
		datalist = new ArrayList<HashMap<String, String>>();

		//数据和视图适配器
		flaAdapter = new List_lvshi_Two_Acitcity(List_zhaolvshi_Activity.this,datalist);

		//发送请求，获取数据
		sendFarmNewsList();
		//文件列表的点击事件等
		prepareListView();

		//获取上页面的title信息，写入头文件
		super.SetAppTitle(strtitle);
		super.PrepareComponents();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Attaches the adapter and the three list callbacks; must run after flaAdapter is created.
	 */
	private void prepareListView(){
		//设置适配器
		this.listView.setAdapter(this.flaAdapter);
		//翻页事件处理，获取下页的数据
		listView.setOnGetNextPage(new OnGetNextPage() {

			@Override
			public boolean OnGetNextPage( final int currentPage,final int nextPage,final int itemsPerPage,final int totalCount)
			{
				// Paging appends: with isRefresh false the existing rows stay, and the request
				// asks for nextPage, e.g. 2 after the first page.
				isRefresh = false ;
				strCurrentPage = String.valueOf(nextPage) ;
				sendFarmNewsList();
				return false;
			}
		});
		// 下拉刷新
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull refresh restarts at page 1 and marks the result to replace the current
				// rows.
				strCurrentPage = "1" ;
				isRefresh = true ;
				sendFarmNewsList();
			}
		});

		//ListView的选中事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {

				// Header and footer rows carry no lawyer data. List positions count the header
				// row, so position 1 maps to datalist index 0.
				if ( listView . isHeaderOrFooter( arg1 ) )
					return ;

				// 取出点击的律师数据
				HashMap<String, String> hmLvshi = datalist.get(arg2 - 1);
				// In select mode the whole record map goes back to the caller under
				// EXT_DATA_SELECTED with RESULT_OK, and this screen closes.
				if( iSelectMode == 1 )
				{
					Intent intent = new Intent() ;
					Bundle bundle = new Bundle() ;
					bundle.putSerializable(EXT_DATA_SELECTED, hmLvshi) ;
					intent.putExtras(bundle);
					setResult( Activity.RESULT_OK, intent);
					finish() ;
				}
				else
				{
					// Otherwise each field is copied into its own extra for the detail screen.
					// These locals shadow the activity fields of the same names, so the filters
					// are untouched.
					String name= hmLvshi.get("name");//姓名
					String phone= hmLvshi.get("phone");//联系方式
					String number= hmLvshi.get("number");//执照号
					String special= hmLvshi.get("special");//法律专业
					String unitname= hmLvshi.get("unitname");//律所名称
					String type= hmLvshi.get("type");//案由类别
					String typenames= hmLvshi.get("typenames");//案由类别
					String photo= hmLvshi.get("photo");//照片
					String remark= hmLvshi.get("remark");//自荐
					String sex= hmLvshi.get("sex");//性别
					String isfree= hmLvshi.get("isfree");//是否是免费的
					String isPhone= hmLvshi.get("isPhone");//是否是可电话咨询
					String isPre= hmLvshi.get("isPre");//是否是可预约的
					String id= hmLvshi.get("id");//律师编号

					String haopingPer= hmLvshi.get("haopingPer");//好评率
					String bookinglimit= hmLvshi.get("bookinglimit");

					//找律师详细界面
					Intent myIntent = new Intent(List_zhaolvshi_Activity.this,Text_lvshi_Activity.class);
					myIntent.putExtra("name",name);
					myIntent.putExtra("phone",phone );
					myIntent.putExtra("number",number);
					myIntent.putExtra("special",special);
					myIntent.putExtra("unitname",unitname);
					myIntent.putExtra("type",type);
					myIntent.putExtra("typenames",typenames);
					myIntent.putExtra("photo",photo);
					myIntent.putExtra("remark",remark);
					myIntent.putExtra("sex",sex);
					myIntent.putExtra("isfree",isfree);
					myIntent.putExtra("isPhone",isPhone);
					myIntent.putExtra("isPre",isPre);
					myIntent.putExtra("id",id);
					myIntent.putExtra("haopingPer",haopingPer);
					myIntent.putExtra("bookinglimit",bookinglimit);
					startActivity(myIntent);
				}
			}
		});
	}
	/**
	 * Resets all three filter labels to the default color, so after a choice only the bar just set
	 * shows the highlight color.
	 */
	private void  yansetongyi (){
		//地区
		quyufenlei_text.setTextColor(Color.parseColor("#32303d"));
		//案件
		anjianfenlei_text.setTextColor(Color.parseColor("#32303d"));
		//咨询
		mianfeizixun_text.setTextColor(Color.parseColor("#32303d"));
	}
	//发送请求
	private void sendFarmNewsList() {
		//把数值传给带获取数据函数
		GetGeneralListData_liaojie.optString = strCommandUrl ;
		// The filters are static fields of the loader class, shared by every loader instance, so
		// they are rewritten here immediately before each request.
		GetGeneralListData_liaojie.style = strstyle ;
		GetGeneralListData_liaojie.areaid = areaid ;
		GetGeneralListData_liaojie.unitid = unitid ;
		GetGeneralListData_liaojie.type = type ;//案件类型
		GetGeneralListData_liaojie.isfree = isfree;//是否免费
		GetGeneralListData_liaojie.isPhone = isPhone;//是否电话咨询
		GetGeneralListData_liaojie.isPre = isPre;//是否可预约
		GetGeneralListData_liaojie.manyi = manyi;//好评率最高的是否
		GetGeneralListData_liaojie.isprofessor = isprofessor;

		// Page, callback handler and record keys are per-request instance fields; the result
		// arrives in getlistHandler.
		GetGeneralListData_liaojie fgnl = new GetGeneralListData_liaojie();
		fgnl.currentPage = strCurrentPage;
		fgnl.dataHandler=getlistHandler;
		fgnl.RevFieldNameArrList=RevFieldNameArrList;
		fgnl.RunDataAsync();
	}
	//地区分类的handler
	@SuppressLint("HandlerLeak")
	private Handler dataReceiveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 is handled. An extra "全部" entry with an empty id goes first, so popup
			// position 0 means no area filter. On a bad payload the toast shows, and arealist may
			// be left empty or holding only that entry.
			switch (msg.what) {
				case 0:
					try {
						arealist = new ArrayList<singlegetAreadate>();
						ArrayList<singlegetAreadate> tmpdataArrayList=(ArrayList<singlegetAreadate>) msg.obj;
						singlegetAreadate all = new singlegetAreadate() ;
						all.name="全部" ;
						all.id="" ;
						arealist.add(all);
						arealist.addAll(tmpdataArrayList);
					} catch (Exception e) {
						Toast toast = Toast.makeText(List_zhaolvshi_Activity.this, "数据获取出错！",
								Toast.LENGTH_SHORT);
						toast.show();
					}
					break;
				default:
					break;
			}
		}
	};
	//案件分类的handler
	@SuppressLint("HandlerLeak")
	private Handler anjianlistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Same pattern for case types: "全部" with an empty Id at index 0, matching the reset
			// branch in showWindow.
			switch (msg.what) {
				case 0:
					try {
						 anjianlist = new ArrayList<singleanjianfenleidate>();
						 ArrayList<singleanjianfenleidate> sianjian=(ArrayList<singleanjianfenleidate>) msg.obj;
							singleanjianfenleidate all = new singleanjianfenleidate() ;
							all.TypeName="全部" ;
							all.Id="" ;
							anjianlist.add(all);
							anjianlist.addAll(sianjian);
					} catch (Exception e) {
						Toast toast = Toast.makeText(List_zhaolvshi_Activity.this, "数据获取出错！",
								Toast.LENGTH_SHORT);
						toast.show();
					}
					break;
				default:
					break;
			}
		}
	};



	//律师列表数据的handler
	private Handler getlistHandler  = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Starts empty, so after a failed load dataComplate reports a page size of 0 to the
			// list.
			ArrayList<HashMap<String, String>> tmpdata = new ArrayList<HashMap<String, String>>();

			// arg1 == 0 marks success. On a refresh the old rows and the adapter's cached views
			// are dropped first, so page 1 replaces the rows instead of appending.
			if( msg.arg1 == 0 ) {
				if (isRefresh) {
					datalist.clear();
					flaAdapter.clearCacheViews();
				}

				tmpdata = (ArrayList<HashMap<String, String>>) msg.obj;

				datalist.addAll(tmpdata);

				flaAdapter.notifyDataSetChanged();
			}else{
				Tools.ShowToast(List_zhaolvshi_Activity.this, "数据获取不成功，请确认网络是否已经连接");
			}

			//告知控件填充数据完成
			listView.dataComplate(tmpdata.size() , 0) ;

			flaAdapter.notifyDataSetChanged();

		}
	};


	//地区分类请求事件
	protected void getArealistData() {
		// Uses the current page string, which is "1" when called from onCreate.
		getArealistitem gzcsd = new getArealistitem();
		gzcsd.currentPage = strCurrentPage;
		gzcsd.dataHandler=dataReceiveHandler;
		gzcsd.RunDataAsync();
	}

	//案件分类请求事件
	protected void getanjianlistData(){
		// Called from onCreate; the result goes to anjianlistHandler.
		getanjianlistitem gajl =new getanjianlistitem();
		gajl.currentPage = strCurrentPage ;
		gajl.dataHandler=anjianlistHandler;
		gajl.RunDataAsync();

	}

	//弹出分类选择窗口
	private void showWindow(View parent ,final String fenqu) {


		// Only one popup is open at a time; any previous one is dismissed before a new one is
		// built.
		if (popupWindow != null) {

			popupWindow.dismiss();

		}

		LayoutInflater layoutInflater =
				(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.group_list, null);

		// The key ("quyu", "anjian" or "zixun") chooses both the list view inside group_list,
		// through ResourceUtils.getId, and the data set below.
		lv_group= (ListView) view.findViewById(ResourceUtils.getId(this,fenqu));
		//背景颜色
		lv_group.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_zhaolvshi_fenlei));
		// Area and consulting choices share GroupAdapter_fenlei because both use singlegetAreadate
		// items; case types use anjianfenleiAdapter.
		if(fenqu.equals("quyu")){
			groupAdapter=new GroupAdapter_fenlei(this,arealist);
			lv_group.setAdapter(groupAdapter);
		} else if(fenqu.equals("anjian")){
			groupAdapter_anjian = new anjianfenleiAdapter(this,anjianlist);
			lv_group.setAdapter(groupAdapter_anjian);
		}
		else if(fenqu.equals("zixun")){
			groupAdapter=new GroupAdapter_fenlei(this,arealist_mianfeizixun);
			lv_group.setAdapter(groupAdapter);
		}


		// Full display width, height wrapping the list, and focusable.
		popupWindow=new PopupWindow(view,getWindowManager().getDefaultDisplay().getWidth(),WindowManager.LayoutParams.WRAP_CONTENT,true);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int xPos = (manager.getDefaultDisplay().getWidth() / 2)
				- (popupWindow.getWidth() / 2);


		// Anchored directly below the tapped filter bar with no offset.
		popupWindow.showAsDropDown(parent,0, 0);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				try{
					// Every choice below, including position 0, sets the highlight color on the
					// chosen bar alone.
					yansetongyi();

					if(fenqu.equals("quyu")){

						// Position 0 is the "全部" entry added by dataReceiveHandler; it clears the
						// area filter and restores the bar's default label.
						if(position!=0){
							areaid = arealist.get(position).id;
							quyufenlei_text.setText(arealist.get(position).name);
							quyufenlei_text.setTextColor(Color.parseColor("#33B332"));
						}else{
							areaid="";
							quyufenlei_text.setText("区域分类");
							quyufenlei_text.setTextColor(Color.parseColor("#33B332"));
						}


					}else if(fenqu.equals("anjian")){
						// Same rule for case types; any other row sets type to that row's Id.
						if(position!=0){
							type=anjianlist.get(position).Id;
							anjianfenlei_text.setText(anjianlist.get(position).TypeName);
							anjianfenlei_text.setTextColor(Color.parseColor("#33B332"));
						}else{
							type="";
							anjianfenlei_text.setText("案件分类");
							anjianfenlei_text.setTextColor(Color.parseColor("#33B332"));
						}

					}
					else if(fenqu.equals("zixun")){
						// Any consulting option clears all filters, area and a case type not preset included,
						// so at most one of manyi, isfree, isPhone and isPre is "1" at a time.
						manyi="";
						isfree="";
						isPhone="";
						isPre="";
						type=(anjianid==null)?"":anjianid;
						areaid="";
						// Positions follow the label order built in the consulting click handler.
						// For example, position 3 leaves only isPhone = "1" and shows "可电话咨询".
						if(position!=0){

							mianfeizixun_text.setTextColor(Color.parseColor("#33B332"));
							switch (position){
								case 1:
									manyi="1";
									mianfeizixun_text.setText("好评率最高");
									break;
								case 2:
									isfree="1";
									mianfeizixun_text.setText("可免费咨询");
									break;
								case 3:
									isPhone="1";
									mianfeizixun_text.setText("可电话咨询");
									break;
								case 4:
									isPre="1";
									mianfeizixun_text.setText("可提供预约");
								default:break;
							}

						}else{
							//全部律师的时候
							manyi="";
							isfree="";
							isPhone="";
							isPre="";
							type=(anjianid==null)?"":anjianid;
							areaid="";
							mianfeizixun_text.setText("全部律师");
							mianfeizixun_text.setTextColor(Color.parseColor("#33B332"));
						}

					}

					// Any choice reloads from page 1 and replaces the list, since new filters make
					// rows from earlier pages stale.
					strCurrentPage = "1" ;
					isRefresh = true ;
					sendFarmNewsList();
				}catch (Exception e){

				}
				// Outside the try, so the popup closes even if handling the choice threw.
				if(popupWindow !=null){
					popupWindow.dismiss();
				}
			}
		});


	}



}
