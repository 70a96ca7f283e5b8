/*
 * Shows nearby law offices on a map and lets the user open one office's details. On creation it
 * starts the navigation engine, sets up the map and a ground overlay, then starts a location
 * client. The first valid location fix reaches MyLocationListenner and is stored in locData. That
 * fix stops the client and calls getMapListInfo, whose async result arrives in
 * farminglistmapHandler; createMapOverLay then adds one marker per office, each carrying its
 * singleFarmingData, which the marker click handler reads back to build a bottom popup. locData is
 * the shared state: the my-location button, the office query and launchNavigator2 all read it, so
 * they need a fix to have arrived first.
 */
package com.renvora.zssf.zhaolvshi_map;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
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
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.InfoWindow;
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
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;
import com.renvora.zssf.liaojiesifaju.List_lvshishiwusuo_Activity;
import com.renvora.zssf.zhongdianxiangmu.CustomProgressDialog;

import java.util.ArrayList;

public class FarmingsMapActivity_lvshi extends AbstractCwdtActivity {

    private WindowManager wmManager;

    private MapView mMapView;

    /**
     * Destination coordinates for launchNavigator2, which passes longitude before latitude to
     * BNaviPoint.
     */
    public double mLat2;
    public double mLon2;
    private TextView map_text;

    /**
     * Screen width in pixels, refreshed by getScreenHW on each marker click and used as the popup
     * width.
     */
    public int width2;


    private LayoutInflater inflater;
    private View popuplayout;
    private PopupWindow popupWindow;
    private InfoWindow mInfoWindow;
    private PopupWindow mPopup;
    private int mAnimStyle = 0;
    private ProgressDialog progressdialog;
    private int displaywidth;

    private Marker mMarkerA;
    private Marker mMarkerB;
    private Marker mMarkerC;
    private Marker mMarkerD;

    private Marker mMarker;
    private BaiduMap mBaiduMap;
    /**
     * Offices from the latest query; farminglistmapHandler replaces its contents before markers
     * are built from it.
     */
    private ArrayList<singleFarmingData> datalist;
    /**
     * One entry per marker successfully added by createMapOverLay.
     */
    private ArrayList<Marker> marklist;

    private CustomProgressDialog progressDialog;
    /**
     * Set only by engineInitSuccess; the start and fail callbacks leave it unchanged.
     */
    private boolean mIsEngineInitSuccess = false;

    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
        @Override
        public void engineInitSuccess() {
            mIsEngineInitSuccess = true;
        }

        @Override
        public void engineInitStart() {
        }

        @Override
        public void engineInitFail() {
        }
    };


    /**
     * These descriptors are recycled in onDestroy, so they must not be used after the activity is
     * destroyed.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(com.renvora.zhangshangsifa.R.drawable.icon_markb);
    BitmapDescriptor bdC = BitmapDescriptorFactory.fromResource(com.renvora.zhangshangsifa.R.drawable.icon_markc);
    BitmapDescriptor bdD = BitmapDescriptorFactory.fromResource(com.renvora.zhangshangsifa.R.drawable.icon_markd);
    BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

    /**
     * Image stretched over the bounds given in initOverlay.
     */
    BitmapDescriptor bdGround = BitmapDescriptorFactory.fromResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_card_enter);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.renvora.zhangshangsifa.R.layout.activity_farmings_map);
        // 初始化导航引擎
        BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener,
                new LBSAuthManagerListener() {
                    // A status of 0 is logged as a successful key check; any other status is
                    // logged together with the SDK's message.
                    @Override
                    public void onAuthResult(int status, String msg) {
                        String str = null;
                        if (0 == status) {
                            str = "key校验成功!";
                        } else {
                            str = "key校验失败, " + msg;
                        }
                        Log.e(strCurrentPage, str);

                    }
                });

        // Runs before btn_TopRightButton and SetAppTitle are used below.
        PrepareComponents();

        btn_TopRightButton.setVisibility(View.GONE);
        SetAppTitle("附近事务所");
        findViewById(com.renvora.zhangshangsifa.R.id.wodeweizhi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 尚未定位成功时不移动地图
                if (locData == null) {
                    return;
                }

                // locData has the latitude and longitude of the last fix, so the button centres
                // the map there at zoom 18.
                LatLng ptCenter = new LatLng(locData.latitude, locData.longitude);
                // 设置地图缩放级别和中心点
                MapStatus mMapStatus = new MapStatus.Builder().target(ptCenter).zoom(18f).build();
                // 定义地图状态更新器
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                // 更新地图
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
            }
        });
        findViewById(com.renvora.zhangshangsifa.R.id.liebiaochakan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the list view of the same offices; revdatakeys names the fields that the
                // list activity is given to read from each record.
                Intent myIntent = new Intent(getApplicationContext(),
                        List_lvshishiwusuo_Activity.class);
                myIntent.putExtra("commandstr", "get_lawyer_unit_list");
                myIntent.putExtra("style", "1");
                myIntent.putExtra("suoshulvshi", "kai");
                myIntent.putExtra("title", "律师事务所");
                myIntent.putExtra("tablename", "SF_LawyerUnit");
                myIntent.putExtra("contentid", "18");
                myIntent.putExtra("catalogid", "50");

                ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
                RevFieldNameArrList.add("id");
                RevFieldNameArrList.add("name");
                RevFieldNameArrList.add("phone");
                RevFieldNameArrList.add("address");
                RevFieldNameArrList.add("remark");
                RevFieldNameArrList.add("ct");
                RevFieldNameArrList.add("lng");
                RevFieldNameArrList.add("lat");
                RevFieldNameArrList.add("person");

                myIntent.putExtra("revdatakeys", RevFieldNameArrList);

                startActivity(myIntent);

            }
        });
        map_text = (TextView) findViewById(com.renvora.zhangshangsifa.R.id.map_text);
        inflater = getLayoutInflater();
        // 获取地图控件引用
        mMapView = (MapView) findViewById(com.renvora.zhangshangsifa.R.id.bmapView);
        // mBaiduMap must be set before initOverlay and dingwei, which both use it.
        mBaiduMap = mMapView.getMap();

        MapStatusUpdate u;
        // zoomBy is relative, so this zooms in two levels from the current zoom instead of setting
        // an absolute level.
        u = MapStatusUpdateFactory.zoomBy(2.0f);
        mBaiduMap.animateMapStatus(u);

        datalist = new ArrayList<singleFarmingData>();
        marklist = new ArrayList<Marker>();

        // Adds the ground overlay and centres the map on its bounds.
        initOverlay();// 设置在地图中心的覆盖物
        // Starts location updates; offices are queried only once a valid fix arrives.
        dingwei();

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                //获取手机的尺寸，得到窗口的宽高
                //设置弹出窗口的尺寸
                getScreenHW(FarmingsMapActivity_lvshi.this.getApplicationContext());

                // makePopupWindow inflates its own layout and replaces the one assigned to
                // popuplayout below.
                mMapView.refreshDrawableState();
                //获取布局控件

                popuplayout = inflater.inflate(com.renvora.zhangshangsifa.R.layout.mapoverlay, null);

                // The bundle key "data" matches the one written in createMapOverLay.
                final singleFarmingData cFarmingData = (singleFarmingData) marker.getExtraInfo().get("data");
                mPopup = makePopupWindow(cFarmingData);

                // Overrides the width given when makePopupWindow built the window, so the popup
                // spans the screen width measured just above.
                mPopup.setWidth(width2);
                mPopup.setFocusable(true);
                mPopup.setOutsideTouchable(true);
                mPopup.setTouchable(true);
                mPopup.setBackgroundDrawable(new BitmapDrawable());

                // The popup's default animation is kept while mAnimStyle is 0.
                if (mAnimStyle != 0) {
                    mPopup.setAnimationStyle(mAnimStyle);
                }

                //显示窗口
                mPopup.showAtLocation(FarmingsMapActivity_lvshi.this.mMapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                // Swaps the clicked marker's icon to bd.
                marker.setIcon(FarmingsMapActivity_lvshi.this.bd);
                mBaiduMap.hideInfoWindow();

                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {
                    }
                };

                LatLng ll = marker.getPosition();

                // Returning true consumes the click.
                return true;
            }
        });
    }

    /**
     * 获取SD卡根目录
     * @return 返回SD卡根目录，没有SD卡则返回null
     */
    private String getSdcardDir() {
        // Returns null when no external storage is mounted; that null is passed to initEngine as
        // the engine's directory.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }


    private void initMapView() {
        mMapView = (MapView) findViewById(com.renvora.zhangshangsifa.R.id.bmapView);
    }

    private void createMapOverLay() {
        // Markers are added in list order and given zIndex i + 1, so an office later in the list
        // is drawn above earlier ones that overlap it.
        int j = datalist.size();
        for (int i = 0; i < j; i++) {
            // Per-item try: if lat or lng is null or not a number, Double.valueOf throws and only
            // that office is skipped.
            try {
                final singleFarmingData sfdData = datalist.get(i);
                Double lat = Double.valueOf(sfdData.lat);
                Double lng = Double.valueOf(sfdData.lng);
                LatLng iii = new LatLng(lat, lng);
                OverlayOptions ooo = new MarkerOptions()
                        .position(iii)
                        .icon(bdA)
                        .perspective(false).anchor(0.5f, 0.5f).rotate(0)
                        .zIndex(i + 1).draggable(false);
                mMarker = (Marker) mBaiduMap.addOverlay(ooo);
                // putSerializable needs singleFarmingData to be Serializable; the click handler
                // reads it back under the same key.
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", sfdData);
                mMarker.setExtraInfo(bundle);
                marklist.add(mMarker);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 获取手持屏幕的尺寸
     * @param context 显示地图的窗体句柄
     */
    public void getScreenHW(Context context) {
        // Measures the default display; for a 1080-pixel-wide screen width2 becomes 1080.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        width2 = dm.widthPixels;

        return;
    }

    private void getMapListInfo() {
        getFarmsListMapinfo gflmi = new getFarmsListMapinfo();
        // lat and lng are static fields of getFarmsListMapinfo, so they are set on the class
        // before the instance runs; locData must already hold a fix here.
        getFarmsListMapinfo.lat = String.valueOf(locData.latitude);
        getFarmsListMapinfo.lng = String.valueOf(locData.longitude);
        // The query's result is delivered to farminglistmapHandler, which builds the markers.
        gflmi.dataHandler = farminglistmapHandler;
        gflmi.RunDataAsync();
    }

    private Handler farminglistmapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                datalist.clear();
                // msg.obj is expected to be a list of singleFarmingData; any other object throws
                // and is swallowed by the empty catch, leaving datalist empty.
                datalist.addAll((ArrayList<singleFarmingData>) msg.obj);
                // Adds markers for the new list and appends them to marklist; existing markers are
                // not removed here.
                createMapOverLay();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Builds a focusable popup showing the office name; tapping its info text opens
     * MapActivity_falvfuwu with that office's fields.
     */
    private PopupWindow makePopupWindow(final singleFarmingData farmingData) {
        popuplayout = inflater.inflate(com.renvora.zhangshangsifa.R.layout.mapoverlay_b, null);

        TextView txt_farm_name = (TextView) popuplayout.findViewById(com.renvora.zhangshangsifa.R.id.txt_farm_name);
        txt_farm_name.setText(farmingData.name);

        TextView txt_show_info = (TextView) popuplayout.findViewById(com.renvora.zhangshangsifa.R.id.txt_show_info);
        txt_show_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FarmingsMapActivity_lvshi.this, MapActivity_falvfuwu.class);
                intent.putExtra("title", "律师事务所");
                intent.putExtra("id", farmingData.id);
                intent.putExtra("person", farmingData.person);
                intent.putExtra("phone", farmingData.phone);

                intent.putExtra("remark", farmingData.remark);
                intent.putExtra("address", farmingData.address);
                intent.putExtra("name", farmingData.name);
                intent.putExtra("lng", farmingData.lng);
                intent.putExtra("lat", farmingData.lat);
                intent.putExtra("suoshulvshi", "kai");
                startActivity(intent);
            }
        });

        // The final true makes the window focusable so its contents can receive clicks.
        PopupWindow window = new PopupWindow(popuplayout, displaywidth, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置默认背景
        window.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        window.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        window.setFocusable(true);

        return window;
    }

    /**
     * Adds a semi-transparent ground image over fixed bounds, centres the map on them and
     * registers a drag listener.
     */
    public void initOverlay() {
        // add ground overlay
        LatLng southwest = new LatLng(39.92235, 116.380338);
        LatLng northeast = new LatLng(39.947246, 116.414977);
        // Bounds are built from the two corners; include order does not matter for the resulting
        // box.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(northeast)
                .include(southwest)
                .build();
        // Transparency 0.8f on the ground overlay.
        OverlayOptions ooGround = new GroundOverlayOptions()
                .positionFromBounds(bounds)
                .image(bdGround)
                .transparency(0.8f);
        mBaiduMap.addOverlay(ooGround);

        // setMapStatus applies the centre change without animation.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(bounds.getCenter());
        mBaiduMap.setMapStatus(u);

        mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            public void onMarkerDrag(Marker marker) {
            }

            // Shows the dropped marker's final latitude and longitude in a long toast.
            public void onMarkerDragEnd(Marker marker) {
                Toast.makeText(FarmingsMapActivity_lvshi.this, "拖拽结束，新位置：" + marker.getPosition().latitude + ", "
                                + marker.getPosition().longitude,
                        Toast.LENGTH_LONG).show();
            }

            public void onMarkerDragStart(Marker marker) {
            }
        });
    }

    /**
     * 清除所有Overlay
     *
     * @param view
     */
    public void clearOverlay(View view) {
        // Removes every overlay on the map, including office markers and the ground overlay.
        mBaiduMap.clear();
    }

    /**
     * 重新添加Overlay
     *
     * @param view
     */
    public void resetOverlay(View view) {
        // clearOverlay ignores its View argument, so null is passed; only the ground overlay is
        // added back, not office markers.
        clearOverlay(null);
        initOverlay();
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        // The map view is paused before the activity itself.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Stops location updates first, so no new fix arrives while the map is torn down.
     */
    @Override
    protected void onDestroy() {
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
        mLocClient.stop();
        mLocClient.unRegisterLocationListener(myListener);
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Setting mMapView to null makes onReceiveLocation return early for any fix delivered
        // after destruction.
        mMapView = null;
        super.onDestroy();
        // 回收 bitmap 资源
        bdA.recycle();
        // Bitmap descriptors are recycled after super.onDestroy.
        bdB.recycle();
        bdC.recycle();
        bdD.recycle();
        bd.recycle();
        bdGround.recycle();
    }


    private LocationClient mLocClient;
    private LocationClientOption option;
    /**
     * Public instance that dingwei registers and onDestroy unregisters; both must use this same
     * object.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Last fix, written by onReceiveLocation; null until the first callback, which the my-location
     * button checks.
     */
    private MyLocationData locData;

    /**
     * Cleared only on the first valid fix, so the camera recentres once.
     */
    boolean isFirstLoc = true;

    /**
     * Enables the my-location layer and starts a GPS-enabled client reporting bd09ll coordinates.
     */
    private void dingwei() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms; the listener stops the client after the first valid one.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // Direction is fixed at 100 rather than taken from the device; accuracy comes from the
            // fix radius.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            mBaiduMap.setMyLocationData(locData);

            // A latitude equal to Double.MIN_VALUE is treated as a failed fix; the client keeps
            // running and the next fix is tried.
            if (locData.latitude == Double.MIN_VALUE) {// 定位失败
                map_text.setText("定位失败！请稍后重试");
            } else {

                LatLng ll = new LatLng(locData.latitude,
                        locData.longitude);
                map_text.setText("点击红色标注查看详细！");
                // Queries offices near this fix; because the client is stopped right after, the
                // query normally runs once per started session.
                getMapListInfo();// 查询附近的事务所
                mLocClient.stop();// 停止定位
            }

            // 第一次定位时，将地图位置移动到当前位置
            if (isFirstLoc && locData.latitude != Double.MIN_VALUE) {
                // The flag is cleared only on a valid fix, so the camera moves once, to the first
                // valid location.
                isFirstLoc = false;
                // Uses the raw location, which holds the same coordinates as locData.
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);

            }
        }

        /**
         * Location here arrives only through onReceiveLocation.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    /**
     * 开始导航
     */
    private void launchNavigator2() {
        // Requires locData to be non-null; the start point is the last fix and the end point is
        // mLon2, mLat2, both in bd09ll.
        BNaviPoint startPoint = new BNaviPoint(locData.longitude, locData.latitude, "",
                BNaviPoint.CoordinateType.BD09LL);
        BNaviPoint endPoint = new BNaviPoint(mLon2, mLat2, "", BNaviPoint.CoordinateType.BD09LL);
        BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 2,
                true, 1, new BaiduNaviManager.OnStartNavigationListener() {
                    @Override
                    public void onJumpToNavigator(Bundle configParams) {
                        // Passes the SDK's configuration bundle straight to BNavigatorActivity.
                        Intent intent = new Intent(FarmingsMapActivity_lvshi.this, BNavigatorActivity.class);
                        intent.putExtras(configParams);
                        startActivity(intent);
                    }

                    @Override
                    public void onJumpToDownloader() {
                    }
                });
    }
}
