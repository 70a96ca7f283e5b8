/*
 * Shows one place taken from the launching intent as a marker on a map, fills a details panel with
 * its name, address, contact person, phone and remark, and offers a phone call, in-app driving
 * navigation or a bus route from the user's own position. onCreate runs a fixed sequence: the
 * navigation engine is initialised, the map and reverse geocoder are set up, location updates
 * start, and getqiyeview reads the extras, draws the marker and centres the map on it. The
 * location listener keeps the latest fix in locData, which navigation and the my-location button
 * both need. A fix that is not a failure is reverse-geocoded to fill start_gongjiao, which is
 * later handed to BuslineActivity, and it stops further updates.
 */
package com.renvora.zssf.zhaolvshi_map;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;
import com.renvora.zssf.activity.MyDialog;
import com.renvora.zssf.activity.Web_public_Activity;
import com.renvora.zssf.liaojiesifaju.List_zhaolvshi_Activity;

import java.util.ArrayList;

public class MapActivity_falvfuwu extends AbstractCwdtActivity implements OnGetGeoCoderResultListener {
  /**
   * Navigation destination; Mydialog_daohang parses it from lat_daohang and lng_daohang just
   * before launchNavigator2 reads it.
   */
  public double mLat2, mLon2;// 导航终点纬度、经度
  public int width2;
  /**
   * Registered with the location client in dingwei and unregistered in onDestroy.
   */
  public MyLocationListenner myListener = new MyLocationListenner();
  // ------------------定位的变量-------------------
  private MapView mMapView;
  private LocationClient mLocClient;// 定位
  private LocationClientOption option;
  /**
   * Latest fix built by the location listener. It is null until the first callback, and while it
   * is null launchNavigator2 and the my-location button only show a toast.
   */
  private MyLocationData locData;
  private MyLocationConfiguration.LocationMode mCurrentMode;
  // -------------百度地图用的变量-------------------
  private BaiduMap mBaiduMap;
  private Marker mMarker;
  // --------------数据结构----------------
  private ArrayList<singleFarmingData> datalist;// 地图显示的点数据结构信息数组
  /**
   * Every marker created in createMapOverLay is appended here.
   */
  private ArrayList<Marker> marklist;// 地图覆盖物列表
  boolean isFirstLoc = true;// 是否首次定位

  // ---------------从前一个页面带入的数据----------------
  private String address, start_gongjiao, end_gongjiao, suoshulvshi, zaixianshenqing;
  // -----------------------------------
  private String phone_dadianhua;
  /**
   * Coordinate strings kept from the intent. They are parsed only when driving is chosen and are
   * passed on unparsed to BuslineActivity.
   */
  private String lat_daohang, lng_daohang;
  private TextView mingcheng, dizhi, lianxiren, dianhua, qitashuoming;
  private LinearLayout daohang, dadianhua_phone;
  private RelativeLayout suoshulvshi_r, zaixianshenqing_r;
  private View suoshulvshi_view, zaixianshenqing_view;

  //------- 地理反编码
  private GeoCoder mSearch = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.renvora.zhangshangsifa.R.layout.activity_map_falvfuwu);
    PrepareComponents();
    // 隐藏右上角的按钮
    btn_TopRightButton.setVisibility(View.GONE);
    // The lists must exist before getqiyeview runs, because its call to getMapListInfo clears
    // datalist and then fills it.
    datalist = new ArrayList<>();
    marklist = new ArrayList<>();
    Navigationinitial();
    // Must run before dingwei and getqiyeview, because both use mBaiduMap, and the location
    // listener uses mSearch.
    initMapView();
    // 初始化定位
    dingwei();
    getqiyeview();
  }
  /**
   * 初始化地图信息
   */
  private void initMapView() {
    mMapView = (MapView) findViewById(com.renvora.zhangshangsifa.R.id.bmapView);
    mBaiduMap = mMapView.getMap();

    // 设置显示比例级别
    MapStatusUpdate u = MapStatusUpdateFactory.zoomBy(7);
    // zoomBy is a relative change. getqiyeview later animates to an absolute zoom of 18 on the
    // target point.
    mBaiduMap.animateMapStatus(u);
    // 开启地理编码模块
    mSearch = GeoCoder.newInstance();
    // 设置地理编码模块回调接口
    mSearch.setOnGetGeoCodeResultListener(this);
  }

  // ================创建地图覆盖物================================
  private void createMapOverLay() {
    // Adds one marker per datalist entry. The lat and lng strings go through Double.valueOf, so a
    // null or non-numeric value throws, the catch skips that entry and the loop carries on with
    // the rest.
    int size = datalist.size();
    for (int i = 0; i < size; i++) {
      try {
        singleFarmingData sfdData = datalist.get(i);

        Double lat, lng;
        lat = Double.valueOf(sfdData.lat);// 由字符串变为浮点数
        lng = Double.valueOf(sfdData.lng);
        LatLng cenpt = new LatLng(lat, lng);// 将地图点的位置经纬度设置为该点的浮点数经纬度
        // zIndex is i + 1, so later entries draw above earlier ones; for example, the first entry
        // gets 1. The 0.5/0.5 anchor centres the icon on the point.
        OverlayOptions ooo = new MarkerOptions().position(cenpt).icon(bdA).perspective(false).anchor(0.5f, 0.5f).rotate(0).zIndex(i + 1).draggable(false);
        mMarker = (Marker) mBaiduMap.addOverlay(ooo);// 动态添加地图覆盖物mMarker

        // 标注物的附加信息
        Bundle bundle = new Bundle();
        // Attaches the source entry to the marker under the key "data". putSerializable requires
        // singleFarmingData to be Serializable.
        bundle.putSerializable("data", sfdData);
        mMarker.setExtraInfo(bundle);
        marklist.add(mMarker);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  // 地图标注图标
  BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
  BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(com.renvora.zhangshangsifa.R.drawable.icon_markb);
  BitmapDescriptor bdC = BitmapDescriptorFactory.fromResource(com.renvora.zhangshangsifa.R.drawable.icon_markc);
  BitmapDescriptor bdD = BitmapDescriptorFactory.fromResource(com.renvora.zhangshangsifa.R.drawable.icon_markd);
  BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
  BitmapDescriptor bdGround = BitmapDescriptorFactory.fromResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_card_enter);
  // 以传入的经纬度生成覆盖点数据并绘制
  private void getMapListInfo(String lat, String lng) {
    // Only lat and lng are filled in. Clearing datalist first means createMapOverLay draws just
    // this one point.
    singleFarmingData ceshiData = new singleFarmingData();
    ceshiData.lat = lat;
    ceshiData.lng = lng;
    datalist.clear();
    datalist.add(ceshiData);
    createMapOverLay();
  }

  @Override
  protected void onPause() {
    mMapView.onPause();
    super.onPause();
  }

  @Override
  protected void onResume() {
    mMapView.onResume();
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    // Location updates are stopped and the listener removed before the map view is destroyed,
    // because onReceiveLocation writes to mBaiduMap.
    mLocClient.stop();
    mLocClient.unRegisterLocationListener(myListener);
    mBaiduMap.setMyLocationEnabled(false);
    mSearch.destroy();
    mMapView.onDestroy();
    super.onDestroy();
    // Descriptors are recycled last, after the map that drew with them has been torn down.
    bdA.recycle();
    bdB.recycle();
    bdC.recycle();
    bdD.recycle();
    bd.recycle();
    bdGround.recycle();
  }
//------------------------定位方法-----------------------
private void dingwei() {
  // 开启定位图层
  mBaiduMap.setMyLocationEnabled(true);
  // 定位初始化
  mLocClient = new LocationClient(this);
  // Requests a fix every 1000 ms in bd09ll coordinates, the same type the navigation points
  // declare. Updates continue until the listener stops the client after a usable fix.
  mLocClient.registerLocationListener(myListener);
  option = new LocationClientOption();
  option.setOpenGps(true);
  option.setCoorType("bd09ll");
  option.setScanSpan(1000);
  mLocClient.setLocOption(option);
  mLocClient.start();
}
  // 进入导航
  private void launchNavigator2() {

    // Start point is the latest fix in locData. The end point is mLat2/mLon2, which
    // Mydialog_daohang sets immediately before calling this method.
    if (locData == null) {
      Tools.ShowToast("定位失败，无法定位到我的位置！");
      return;
    }
    // BNaviPoint takes longitude first, then latitude.
    BNaviPoint startPoint = new BNaviPoint(locData.longitude, locData.latitude, "", BNaviPoint.CoordinateType.BD09LL);
    BNaviPoint endPoint = new BNaviPoint(mLon2, mLat2, "", BNaviPoint.CoordinateType.BD09LL);
    BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 2, true, 1, new BaiduNaviManager.OnStartNavigationListener() {

      @Override
      public void onJumpToNavigator(Bundle configParams) {
        // Passes the configuration bundle supplied by the navigation SDK straight to
        // BNavigatorActivity.
        Intent intent = new Intent(MapActivity_falvfuwu.this, BNavigatorActivity.class);
        intent.putExtras(configParams);
        startActivity(intent);
      }

      @Override
      public void onJumpToDownloader() {
      }
    });
  }

  //--------------数据获取-------------------
  private void getqiyeview() {
    // Binds the panel views first, because the code below sets their text and visibility and
    // attaches click handlers.
    mingcheng = (TextView) findViewById(R.id.mingcheng);
    dizhi = (TextView) findViewById(com.renvora.zhangshangsifa.R.id.dizhi);
    lianxiren = (TextView) findViewById(com.renvora.zhangshangsifa.R.id.lianxiren);
    dianhua = (TextView) findViewById(com.renvora.zhangshangsifa.R.id.dianhua);
    qitashuoming = (TextView) findViewById(com.renvora.zhangshangsifa.R.id.qitashuoming);
    daohang = (LinearLayout) findViewById(com.renvora.zhangshangsifa.R.id.daohang);
    dadianhua_phone = (LinearLayout) findViewById(com.renvora.zhangshangsifa.R.id.dadianhua_phone);
    suoshulvshi_r = (RelativeLayout) findViewById(com.renvora.zhangshangsifa.R.id.suoshulvshi);
    suoshulvshi_view = (View) findViewById(com.renvora.zhangshangsifa.R.id.suoshulvshi_view);
    zaixianshenqing_r = (RelativeLayout) findViewById(com.renvora.zhangshangsifa.R.id.zaixianshenqing);
    zaixianshenqing_view = (View) findViewById(com.renvora.zhangshangsifa.R.id.zaixianshenqing_view);




    final Intent intent = getIntent();

    final String phone = intent.getStringExtra("phone");
    final String id = intent.getStringExtra("id");
    String remark = intent.getStringExtra("remark");
    address = intent.getStringExtra("address");
    final String name = intent.getStringExtra("name");
    String person = intent.getStringExtra("person");
    String lat = intent.getStringExtra("lat");
    String lng = intent.getStringExtra("lng");
    intent.getStringExtra("title");
    suoshulvshi = intent.getStringExtra("suoshulvshi");
    zaixianshenqing = intent.getStringExtra("zaixianshenqing");

    // Defaulting to an empty string keeps the equals checks below from throwing when an extra is
    // absent.
    if(suoshulvshi==null){
      suoshulvshi="";
    }
    if(zaixianshenqing==null){
      zaixianshenqing="";
    }
    suoshulvshi_r.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        Intent myIntent = new Intent(MapActivity_falvfuwu.this, List_zhaolvshi_Activity.class);
        // Opens the lawyer list for this place: unitid is this place's id, the title is its name,
        // and revdatakeys names the fields the list expects back.
        myIntent.putExtra("commandstr", "get_lawyer_list");

        myIntent.putExtra("style","1");
        myIntent.putExtra("title", name);
        myIntent.putExtra("unitid",id);
        myIntent.putExtra("guanbisousuo","guanbi");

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
        myIntent.putExtra("revdatakeys", RevFieldNameArrList);
        startActivity(myIntent);

      }});


    if(zaixianshenqing.equals("kai")){
      zaixianshenqing_r.setVisibility(View.GONE);
      zaixianshenqing_view.setVisibility(View.GONE);

    }else{
      zaixianshenqing_r.setVisibility(View.GONE);
      zaixianshenqing_view.setVisibility(View.GONE);
    }
    // The row and its divider are shown only when the extra is exactly "kai".
    if(suoshulvshi.equals("kai")){
      suoshulvshi_r.setVisibility(View.VISIBLE);
      suoshulvshi_view.setVisibility(View.VISIBLE);
    }else{
      suoshulvshi_r.setVisibility(View.GONE);
      suoshulvshi_view.setVisibility(View.GONE);
    }

    SetAppTitle(name);
    mingcheng.setText(name);
    dizhi.setText(address);
    lianxiren.setText(person);
    dianhua.setText(phone);
    qitashuoming.setText(remark);

    // Unlike createMapOverLay, dingweidaodangqian does not catch parse errors, so the lat and lng
    // extras must be numeric strings.
    getMapListInfo(lat, lng);
    // 将地图定位到该位置的中央
    dingweidaodangqian(lat, lng);


    // Saved to fields because the dialog callbacks read them long after this method has returned.
    phone_dadianhua=phone;
    lat_daohang=lat;
    lng_daohang=lng;

    daohang.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        Mydialog_daohang("请选择您的导航方式", "驾车", "公交");
      }
    });

    dadianhua_phone.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // The message shows the phone number; the actual call uses phone_dadianhua, which holds
        // the same value.
        Mydialog("确定拨打电话" + phone + "?", "呼叫", "取消");
      }
    });
    zaixianshenqing_r.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
          Intent intent = new Intent(MapActivity_falvfuwu.this, Web_public_Activity.class);
          intent.putExtra("URL","http://signup.example/Baoming/index/?wid=34905&tid=2586&openid=YOUR_OPENID&c=YOUR_OPENID");
          startActivity(intent);

      }
    });

    //回到我的位置
      findViewById(com.renvora.zhangshangsifa.R.id.wodeweizhi).setOnClickListener(new View.OnClickListener() {

       @Override
       public void onClick(View arg0) {

       // Recentres on the latest fix at zoom 18; without a fix it shows a toast instead.
       if(isFirstLoc && locData != null){
          LatLng cenpt = new LatLng(locData.latitude, locData.longitude);
          MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
          MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
          mBaiduMap.animateMapStatus(mMapStatusUpdate);
       }else{
           Tools.ShowToast("定位失败，无法定位到我的位置！");
       }}
       });
  }


  // 将地图中心移动到指定经纬度
  private void dingweidaodangqian(String lat,String lng) {
    // Double.valueOf throws on a null or non-numeric string. Zoom 18 is absolute and replaces the
    // earlier relative zoomBy.
    LatLng cenpt = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
    MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
    mBaiduMap.animateMapStatus(mMapStatusUpdate);
  }

  /**
   * 弹窗（Dialog）
   */

  private void Mydialog(String message, String btnright, String btnleft) {// 拨打电话的Dialog

    // Only onLeftBtnClick places the call; the other two callbacks just dismiss. Which on-screen
    // button counts as left is decided by MyDialog.
    new MyDialog(MapActivity_falvfuwu.this, com.renvora.zhangshangsifa.R.style.MyDialog, message, btnright, btnleft, new MyDialog.DialogClickListener() {

      @Override
      public void onLeftBtnClick(Dialog dialog) {
        dialog.dismiss();

        // ACTION_CALL dials at once rather than opening the dialer, and Android requires the
        // CALL_PHONE permission for it.
        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone_dadianhua));
        startActivity(phoneIntent);

      }

      @Override
      public void onRightBtnClick(Dialog dialog) {
        dialog.dismiss();

      }

      @Override
      public void onguanbiBtnClick(Dialog dialog) {
        dialog.dismiss();
      }
    }).show();
  }

  private void Mydialog_daohang(String message, String btnright, String btnleft) {// 导航的Dialog

    new MyDialog(MapActivity_falvfuwu.this, com.renvora.zhangshangsifa.R.style.MyDialog, message, btnright, btnleft, new MyDialog.DialogClickListener() {

      @Override
      public void onLeftBtnClick(Dialog dialog) {
        dialog.dismiss();
        // The destination is parsed only now, so a non-numeric coordinate throws at this point
        // rather than when the screen opens.
        mLat2 = Double.valueOf(lat_daohang);
        mLon2 = Double.valueOf(lng_daohang);
        launchNavigator2();

      }

      @Override
      public void onRightBtnClick(Dialog dialog) {
        dialog.dismiss();

        // start_gongjiao stays null until a reverse geocode succeeds, so BuslineActivity may
        // receive null for it.
        Intent intent = new Intent(MapActivity_falvfuwu.this, BuslineActivity.class);
        intent.putExtra("start_gongjiao", start_gongjiao);
        intent.putExtra("lat_daohang", lat_daohang);
        intent.putExtra("lng_daohang", lng_daohang);
        startActivity(intent);

      }

      @Override
      public void onguanbiBtnClick(Dialog dialog) {
        dialog.dismiss();
      }
    }).show();
  }

  /**
   * 定位SDK监听函数
   */
  public class MyLocationListenner implements BDLocationListener{

    @Override
    public void onReceiveLocation(BDLocation location) {



      // map view 销毁后不在处理新接收的位置
      if (location == null || mMapView == null )
        return;

      // Direction is fixed at 100 rather than taken from the fix. This data is pushed to the map
      // and also kept for navigation.
      locData = new MyLocationData.Builder().accuracy(location.getRadius()).
          // 此处设置开发者获取到的方向信息，顺时针0-360
          direction(100)
          .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
      mBaiduMap.setMyLocationData(locData);

      // 定位失败时提示，成功则反查地址并停止定位
      if (locData.latitude == Double.MIN_VALUE) {
        Toast.makeText(getApplicationContext(), "定位失败，请稍后重试。", Toast.LENGTH_SHORT).show();
      } else {
        LatLng cenpt = new LatLng(locData.latitude, locData.longitude);

            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));

        // Stopping after the first usable fix means locData and the geocoded start point are set
        // only once per start of the client.
        mLocClient.stop();
      }


    }

    public void onReceivePoi(BDLocation poiLocation) {
    }
  }

  @Override
  public void onGetGeoCodeResult(GeoCodeResult arg0) {

  }

  @Override
  public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    // A null result or any error code only shows a toast and leaves start_gongjiao as it was.
    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
      Toast.makeText(getApplicationContext(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
    } else {
      start_gongjiao = result.getAddress().toString();
      // 公交起点使用所在商圈
      start_gongjiao = result.getBusinessCircle().toString();
      // end_gongjiao takes the address extra that was read in getqiyeview.
      end_gongjiao = address;
    }
  }

  private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
    public void engineInitSuccess() {

      // Set only on success; the flag is kept here as a field.
      mIsEngineInitSuccess = true;

    }

    public void engineInitStart() {

    }

    public void engineInitFail() {

    }
  };

  private boolean mIsEngineInitSuccess = false;

  private void Navigationinitial() {


    // The engine is given the external storage root, or null when storage is not mounted. The auth
    // result is only logged, with status 0 treated as success.
    BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener, new LBSAuthManagerListener() {
      @Override
      public void onAuthResult(int status, String msg) {
        String str = null;
        if (status == 0) {
          str = "key校验成功!";
        } else {
          str = "key校验失败, " + msg;
        }
        Log.e(strCurrentPage, str);
      }
    });
  }

  /**
   * Compares the storage state case-insensitively with MEDIA_MOUNTED and returns null in every
   * other state.
   */
  private String getSdcardDir() {
    if (Environment.getExternalStorageState().equalsIgnoreCase(
            Environment.MEDIA_MOUNTED)) {
      return Environment.getExternalStorageDirectory().toString();
    }
    return null;
  }
}
