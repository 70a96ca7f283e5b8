/*
 * Shows one farm's details from the bundle passed in: address and phone, a paged picture carousel,
 * a rotating line of activity titles, sharing, and navigation to the farm. onCreate starts
 * location, fills the views from curFarmingData, builds the carousel and requests the activity
 * list, in that order; setDataToGui must run before prepareRollingPicsCom because it fills
 * picInfos, which the carousel reads. Background work never touches views directly: timers and
 * executors post to Handlers, which update the UI. The first location fix becomes the start point
 * for navigation, and the farm's lat/lng is the end point.
 */
package com.renvora.zssf.farmui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.renvora.plat.data.Const;
import com.renvora.plat.util.DownLoadRollingPicTask;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.adapter.RollingPicsAdapter;
import com.renvora.zssf.dataopt.fm_get_huodong_list;
import com.renvora.zssf.dataopt.fm_single_huodong_data;
import com.renvora.zssf.dataopt.singleAttachInfo;
import com.renvora.zssf.dataopt.singleFarmingData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FarmInfoActivity extends AbstractCwdtActivity
{
	private TextView txt_address;
	private TextView txt_phonenum;
	private TextView txt_scroll_huodong;
	
	/**
	 * Empty until onCreate overwrites it with the bundle value; Bundle.getString returns null when
	 * the key is absent.
	 */
	private String curFarmID = "";
	private String curFarmName = "";
	private ViewPager				viewPager;
	private LinearLayout			lay_dots;
	private List<View>				dots;
	private RollingPicsAdapter 		rollingAdapter;
	private ArrayList<View> RollingPicViewList; 
	/**
	 * Start point for navigation, set once by MyLocationListenner on the first fix and 0.0 until
	 * then.
	 */
	public double mLat1 ;
	public double mLon1 ;
	/**
	 * Destination, parsed from curFarmingData.lat and lng when navigation starts.
	 */
	double mLat2 ;
	double mLon2 ;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	Button requestLocButton;
	private Button btn_farmWizard;
	
	//百度地图相关变量
	BitmapDescriptor mCurrentMarker;
	//定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * The navigation button checks this, so startNavi only runs after mLat1 and mLon1 have been
	 * set.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	/**
	 * getSelfHuodongList, sharing and navigation read fields of this object directly, so they need
	 * it non-null; only setDataToGui checks.
	 */
	private singleFarmingData curFarmingData = null;
	/**
	 * Replaced by the list that arrives in gethuodonglistHandler; until then it is the empty list
	 * made in getSelfHuodongList.
	 */
	private ArrayList<fm_single_huodong_data> huodong_datas;
	private Timer txtTimer;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Carousel page index, shared by RollingChangehandler and RollingPicListener so auto-advance
	 * continues from a page the user swiped to.
	 */
	private int iCurrentRoll = 0;
	/**
	 * Index of the next activity title to show; huodongScrollHandler wraps it to 0 at the end of
	 * the list.
	 */
	private int iCurIndex = 0;
	/**
	 * Filled only by setDataToGui when curFarmingData is non-null; prepareRollingPicsCom reads its
	 * size.
	 */
	private ArrayList<singleAttachInfo> picInfos;
	private ProgressDialog progressdialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(com.baidu.navisdk.R.layout.nsdk_layout_rg_space_search);
		
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.VISIBLE);
		btn_TopRightButton.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_blindbend_continuous);
		btn_TopRightButton.setOnClickListener(btn_fenxiangClickListener);
		
		// The "data" extra must hold a singleFarmingData, or the cast throws ClassCastException.
		curFarmID = baseBundle.getString("id");
		curFarmName = baseBundle.getString("farmingname");
		curFarmingData = (singleFarmingData) baseBundle.get("data");
		
				
		this.SetAppTitle(curFarmName);
		
		btn_farmWizard = (Button)findViewById(R.id.btn_farmWizard1);
		btn_farmWizard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Until the first fix arrives, a press only shows a toast asking the user to wait.
				if (isFirstLoc) {
					Tools.ShowToast(FarmInfoActivity.this, "正在定位您的当前位置，请稍候...");
				}else
					startNavi();
				btn_farmWizard.setEnabled(true);
			}
		});
		
		// Location is started first so a fix can arrive while the rest of the screen is built.
		location();
		getCurrentFarmInfo();
		setDataToGui();
		prepareRollingPicsCom();
		getSelfHuodongList();
	}
	private void getSelfHuodongList()
	{
		// Made before the async request, so huodong_datas is never null while the response is
		// pending.
		huodong_datas = new ArrayList<fm_single_huodong_data>();
		fm_get_huodong_list fghl = new fm_get_huodong_list();
		fghl.dataHandler = gethuodonglistHandler;
		fghl.farmid = curFarmingData.id;		
		// The result arrives in gethuodonglistHandler: arg1 is 0 on success and obj holds the
		// list.
		fghl.RunDataAsync();
	}
	protected void setDataToGui()
	{
		// With no farm data, the views keep their layout text, no click listeners are set, and
		// picInfos stays null.
		if (curFarmingData != null) {
			
			txt_address = (TextView)findViewById(R.id.txt_address);
			txt_phonenum = (TextView)findViewById(R.id.txt_phonenum);
			
			txt_address.setText(curFarmingData.address);
			txt_phonenum.setText(curFarmingData.contacus);
			
			RelativeLayout lay_farminfo = (RelativeLayout)findViewById(R.id.lay_farminfo);
			lay_farminfo.setOnClickListener(farmInfosOnClickListener);
			RelativeLayout lay_lastactivities = (RelativeLayout)findViewById(R.id.lay_lastactivities);
			lay_lastactivities.setOnClickListener(farmInfosOnClickListener);
			RelativeLayout lay_yuyue = (RelativeLayout)findViewById(R.id.lay_yuyue);
			lay_yuyue.setOnClickListener(farmInfosOnClickListener);
			RelativeLayout lay_pingjia = (RelativeLayout)findViewById(R.id.lay_pingjia);
			lay_pingjia.setOnClickListener(farmInfosOnClickListener);
			picInfos = new ArrayList<singleAttachInfo>();
			// Copied into a new list; addAll throws if picsInfos is null.
			picInfos.addAll(curFarmingData.picsInfos);
		}
		
	}

	private void getCurrentFarmInfo()
	{
	}
	
	@Override
	protected void onStart()
	{
		Log.d(LogTag, "onStart()");
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		// shutdown stops further carousel ticks; a tick already running may still finish. The
		// executor exists only after farmInfoGetHandler has run.
		if (scheduledExecutorService != null) scheduledExecutorService.shutdown();
		
		super.onStop();
	}
	private void prepareRollingPicsCom()
	{
		lay_dots = (LinearLayout)findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_carpos_image);
		LayoutInflater rollinflater = getLayoutInflater(); 
		dots = new ArrayList<View>(); 
		dots.add(findViewById(com.baidu.navisdk.R.id.tts_message)); 
		dots.add(findViewById(com.baidu.navisdk.R.id.tts_downloading_progress_bar)); 
		dots.add(findViewById(com.baidu.navisdk.R.id.tts_downloading_percent_tv)); 
		dots.add(findViewById(com.baidu.navisdk.R.id.tts_downloading_size_tv)); 
		RollingPicViewList = new ArrayList<View>();

		viewPager = (ViewPager) findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_carpos_layout);
		viewPager.setOnPageChangeListener(new RollingPicListener());
		
		// One-based picture number, used to choose a local drawable named nc plus that number as
		// the image shown until the download replaces it.
		int i = 1;
		
		if (picInfos.size() > 0) {
			for (singleAttachInfo srp : picInfos){
				
				RelativeLayout tmpView = (RelativeLayout) rollinflater.inflate(com.renvora.zhangshangsifa.R.layout.rollingpicitem, null);
				ImageView img_rollingpic = (ImageView)tmpView.findViewById(R.id.img_rollingpic);
				
				
				// getIdentifier returns 0 when no drawable has that name.
				int indentify = this.getResources().getIdentifier(this.getPackageName() + ":drawable/nc" + String.valueOf(i), null, null);
				
				img_rollingpic.setImageResource(indentify);
				//根据返回的URL设定轮转图片
				DownLoadRollingPicTask task = new DownLoadRollingPicTask(this, srp.attachfileurl, img_rollingpic);
				
				// Each picture downloads asynchronously into its own ImageView, so the carousel is
				// shown at once with placeholders.
				task.execute();
				
				RollingPicViewList.add(tmpView);
				
				i++;
			}
			
			//图片不足4张时用默认内容补齐
			placeNullPic(i);
			
			// The adapter is created only after every page, placeholders included, has been added
			// to RollingPicViewList.
			rollingAdapter = new RollingPicsAdapter();  
			rollingAdapter.setListViews(RollingPicViewList);
			viewPager.setAdapter(rollingAdapter); 
			
			rollingAdapter.notifyDataSetChanged();
		}else {
			
			// With no farm pictures, the carousel falls back to four local pages.
			prepareLocalImageView();
		}
		
	}
	/**
	 * Pads the carousel to four pages. With 2 pictures the loop above ends with i = 3, so nc3 and
	 * nc4 are added; with 5 or more pictures, i is above 4 and nothing is added.
	 */
	private void placeNullPic(int i)
	{
		for (int j = i; j <= 4; j++) {
			RelativeLayout tmpView = (RelativeLayout) getLayoutInflater().inflate(com.renvora.zhangshangsifa.R.layout.rollingpicitem, null);
			ImageView img_rollingpic = (ImageView)tmpView.findViewById(R.id.img_rollingpic);
			
			int indentify = this.getResources().getIdentifier(this.getPackageName() + ":drawable/nc" + String.valueOf(j), null, null);
			
			img_rollingpic.setImageResource(indentify);
			
			RollingPicViewList.add(tmpView);
		}
		
	}
	private void prepareLocalImageView()
	{
		// Replaces the list made in prepareRollingPicsCom; all four pages show the same drawable.
		RollingPicViewList = new ArrayList<View>();
		
		RelativeLayout tmpView1 = (RelativeLayout) getLayoutInflater().inflate(com.renvora.zhangshangsifa.R.layout.rollingpicitem, null);
		ImageView img_rollingpic1 = (ImageView)tmpView1.findViewById(R.id.img_rollingpic);
		img_rollingpic1.setImageResource(R.drawable.top1);
		RollingPicViewList.add(tmpView1);
		
		RelativeLayout tmpView2 = (RelativeLayout) getLayoutInflater().inflate(com.renvora.zhangshangsifa.R.layout.rollingpicitem, null);
		ImageView img_rollingpic2 = (ImageView)tmpView2.findViewById(R.id.img_rollingpic);
		img_rollingpic2.setImageResource(R.drawable.top1);
		RollingPicViewList.add(tmpView2);
		
		RelativeLayout tmpView3 = (RelativeLayout) getLayoutInflater().inflate(com.renvora.zhangshangsifa.R.layout.rollingpicitem, null);
		ImageView img_rollingpic3 = (ImageView)tmpView3.findViewById(R.id.img_rollingpic);
		img_rollingpic3.setImageResource(R.drawable.top1);
		RollingPicViewList.add(tmpView3);
		
		RelativeLayout tmpView4 = (RelativeLayout) getLayoutInflater().inflate(com.renvora.zhangshangsifa.R.layout.rollingpicitem, null);
		ImageView img_rollingpic4 = (ImageView)tmpView4.findViewById(R.id.img_rollingpic);
		img_rollingpic4.setImageResource(R.drawable.top1);
		RollingPicViewList.add(tmpView4);
		
		rollingAdapter = new RollingPicsAdapter();  
		rollingAdapter.setListViews(RollingPicViewList);
		viewPager.setAdapter(rollingAdapter); 
		
		rollingAdapter.notifyDataSetChanged();
	}
	private void prepareScrollActivitysText()
	{
		// With an empty list no timer starts and the activity text is never set.
		if (huodong_datas.size() > 0) {
			TimerTask txtTask = new TimerTask()
					{  
					    @Override  
					    public void run() {  
					    	// The timer thread only sends a message; huodongScrollHandler updates
					    	// the TextView on the thread that created the handler.
					    	huodongScrollHandler.sendEmptyMessage(0); 
					    }  
					};  
					
					// 延迟100ms开始，之后每5000ms切换一次
					txtTimer = new Timer();
					txtTimer.schedule(txtTask, 100, 5000);
			
		}
	}	

	  /**
	   * Runs on the scheduled executor's thread and hands the page change to RollingChangehandler,
	   * because the ViewPager must be changed from the UI thread.
	   */
	  private class ViewPagerTask implements Runnable { 

	        @Override 

	        public void run() {
	            RollingChangehandler.obtainMessage().sendToTarget();// 通过Handler切换图片

	        } 

	    }
	  
	  private Handler RollingChangehandler = new Handler() { 

	        @Override 

	        public void handleMessage(android.os.Message msg) { 

	            // Advances with wrap-around: with 4 pages, index 3 becomes (3 + 1) % 4 = 0.
	            iCurrentRoll = (iCurrentRoll + 1) % RollingPicViewList.size();
	            viewPager.setCurrentItem(iCurrentRoll); 

	        } 

	    }; 
	    
	    /**
	     * Tracks the selected page and moves the highlight from the previous dot to the current
	     * one.
	     */
	    private class RollingPicListener implements ViewPager.OnPageChangeListener{

	        private int oldPosition = 0;

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

	    	//切换完成时执行 
			@Override
			public void onPageSelected(int position) {
				
				// Only four dot views exist. For a page beyond them, dots.get throws and the empty
				// catch skips the dot update; iCurrentRoll is already set by then.
				try{
					iCurrentRoll = position;
					
					//将上一个点置为未选中
					dots.get(oldPosition).setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name);
		    		//将当前点 置为选中
					dots.get(position).setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_distance);
					oldPosition = position;
					
				}catch(Exception ex){}
			} 
	    }	  
	
	
	/**
	 * arg1 0 means success with no message, 2 means no booking items, and any other value means a
	 * fetch error.
	 */
	private Handler handlerListLeibie = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			progressdialog.dismiss();
			if (msg.arg1 != 0) {
				if (msg.arg1 == 2) {
					Tools.ShowToast(FarmInfoActivity.this, "该园区无预约项目！");
				} else {
					Tools.ShowToast(FarmInfoActivity.this, "数据获取异常，请稍后重试！");
				}
			}
		}
	};
	
	private Handler huodongScrollHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (progressdialog != null) progressdialog.dismiss();
			// Only what = 0 is handled, which is what the title timer sends.
			if (msg.what == 0) {
				try{
					
					// Wraps before reading, so the index also stays valid if the list has shrunk
					// since the last tick.
					if (iCurIndex >= huodong_datas.size()) {
						iCurIndex = 0;
					}
					
					
					txt_scroll_huodong = (TextView)findViewById(R.id.txt_scroll_huodong);
					fm_single_huodong_data fshd = huodong_datas.get(iCurIndex);
					txt_scroll_huodong.setText(fshd.navtitle);
					txt_scroll_huodong.setOnClickListener(new View.OnClickListener()
					{
						
						@Override
						public void onClick(View v)
						{
							
						}
					});
					// With 3 activities the titles cycle through indices 0, 1, 2, 0, and so on,
					// one every 5 seconds.
					iCurIndex++;
					
				}catch(Exception ex){
					
					// Any failure while showing a title is only logged; the timer keeps firing.
					Log.e(LogTag, "" + ex.getMessage());
				}
			}
		}
	};
	
	private View.OnClickListener btn_fenxiangClickListener = new  View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			// Builds plain text from the farm's name, intro, contact, phone and address, one item
			// per line separated by \r\n, and offers it through the system chooser.
			String shareString = "";
			Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            
            shareString += curFarmingData.farmingname + "\r\n";
            shareString += "简介：\r\n" + curFarmingData.intro + "\r\n";
            shareString += "联系人：" + curFarmingData.linkman + "\r\n";
            shareString += "电话：" + curFarmingData.contacus + "\r\n";
            shareString += "地址：" + curFarmingData.address + "\r\n";
            
            
            intent.putExtra(Intent.EXTRA_TEXT, shareString);
            startActivity(Intent.createChooser(intent, "分享到"));
		}
	};
	
	private View.OnClickListener farmInfosOnClickListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			// Dispatches on the ids of the four layouts registered in setDataToGui.
			switch (v.getId()) {
			case R.id.lay_farminfo:		// 园区简介
			{
				Intent intent = new Intent(FarmInfoActivity.this, FarmDetailInfoShowActivity.class);
				intent.putExtra(APP_TITLE, "园区简介");
				intent.putExtra("info", curFarmingData.intro);
				startActivity(intent);
				break;
			}
				
			case R.id.lay_lastactivities:	// 最新活动
			{
				Intent intent = new Intent(FarmInfoActivity.this, TesehuodongListActivity.class);
				intent.putExtra(APP_TITLE, "最新活动");
				intent.putExtra("data", curFarmingData);
				startActivity(intent);
				break;
			}
				
			case R.id.lay_yuyue:		// 预约
			{
				// A UserId of "0" is treated as not logged in and gets a toast; a logged-in user
				// gets no action here.
				if (Const.curUserInfo.UserId.equals("0")) {
					Tools.ShowToast(FarmInfoActivity.this, "您尚未登录，请登录后使用本功能");
				}
				break;
			}
			case R.id.lay_pingjia:		// 评价
			{
				if (Const.curUserInfo.UserId.equals("0")) {
					Tools.ShowToast(FarmInfoActivity.this, "您尚未登录，请登录后使用本功能");
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	private Handler gethuodonglistHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (progressdialog != null) progressdialog.dismiss();
			// arg1 0 means success; obj is then cast unchecked to the activity list.
			if (msg.arg1 == 0) {
				 
				huodong_datas = (ArrayList<fm_single_huodong_data>)msg.obj;					
				prepareScrollActivitysText();
				
				
			
			}
			
			else {
				
				Tools.ShowToast(FarmInfoActivity.this, "获取活动数据不成功，请确认网络是否已经连接");
				
			}
		}
	};
	
	private Handler farmInfoGetHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			progressdialog.dismiss();
			// On failure the placeholder stays, so curFarmingData is an empty object, not null.
			curFarmingData = new singleFarmingData();
			if (msg.arg1 == 0) {
				curFarmingData = (singleFarmingData) msg.obj;
				setDataToGui();
				prepareRollingPicsCom();
				// 启动轮播图片的定时切换
				scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
				// First carousel switch after 6 seconds, then one every 5 seconds.
				scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 6, 5, TimeUnit.SECONDS);
			}
		}
	};
	
	public void startNavi()
	{
		// Double.valueOf throws NumberFormatException if lat or lng is not a number, and
		// NullPointerException if it is null.
		mLat2 = Double.valueOf(curFarmingData.lat);
		mLon2 = Double.valueOf(curFarmingData.lng);
		// 构建 导航参数
		LatLng pt1 = new LatLng(mLat1, mLon1);
		LatLng pt2 = new LatLng(mLat2, mLon2);
		NaviParaOption para = new NaviParaOption()
				.startPoint(pt1).endPoint(pt2)
				.startName("从这里开始").endName("到这里结束");

		try {
			// If the installed map app cannot navigate, the exception sends the user to web
			// navigation.
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			startWebNavi();
		}
	}
	/**
	 * Builds both points from the current values of mLat1, mLon1, mLat2 and mLon2; startNavi has
	 * already set the destination fields before calling this.
	 */
	public void startWebNavi() {
		  LatLng pt1 = new LatLng(mLat1, mLon1);
		  LatLng pt2 = new LatLng(mLat2, mLon2);
			mLat2 = Double.valueOf(curFarmingData.lat);
			mLon2 = Double.valueOf(curFarmingData.lng);
		  // 构建 导航参数
		  NaviParaOption para = new NaviParaOption()
		      .startPoint(pt1).endPoint(pt2);
		  BaiduMapNavigation.openWebBaiduMapNavi(para, FarmInfoActivity.this);
		  

		}
	public void location(){
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener( myListener );  //注册监听函数
		//变量经纬度坐标系类型，默认国测局经纬度坐标系
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		// bd09ll coordinates are used, so the start point matches the coordinate type of the
		// navigation calls.
		option.setCoorType("bd09ll");  //设置坐标类型	
		option.setScanSpan(100);       //设置定位间隔
		mLocClient.setLocOption(option);
		// Fixes keep arriving at the scan interval until onDestroy stops the client, but only the
		// first one is stored.
		mLocClient.start();

		
	}
	@Override  
	protected void onDestroy() {  
	
	    if (mLocClient != null) {
	    	mLocClient.stop();
	    }
	    // Cancels the activity-title timer so it stops posting to huodongScrollHandler after the
	    // activity is gone.
	    if (txtTimer != null) {
	    	txtTimer.cancel();
	    }
	    super.onDestroy();  
	}

	/**
	 * Called for each location result; null results are ignored.
	 */
	public class MyLocationListenner implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
            //Receive Location 

			if (location != null ) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
			// Only the first non-null fix is stored; it also clears isFirstLoc, which enables the
			// navigation button.
			if (isFirstLoc) {
				isFirstLoc = false;
				mLat1 = locData.latitude ;									
				mLon1 = locData.longitude ;

			}
			}
		}
		//poi 信息
		public void onReceivePoi(BDLocation poiLocation) {
		} 
	}
}
