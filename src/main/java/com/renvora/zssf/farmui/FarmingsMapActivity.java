/*
 * Plots farm records on a Baidu map, fetching them page by page in the background. onCreate sets
 * the zoom, adds a ground image overlay, requests the first page and registers a marker-click
 * listener. Each page arrives in farminglistmapHandler, which swaps it into datalist, draws one
 * marker per record and, if the page was not empty, requests the next one. Loading therefore runs
 * until an empty page or an arg1 other than 0 comes back. Each marker carries its record in its
 * extra-info Bundle, which the click listener reads to build a bottom popup.
 */
package com.renvora.zssf.farmui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;
import com.renvora.zssf.dataopt.singleFarmingData;

import java.util.ArrayList;

public class FarmingsMapActivity  extends AbstractCwdtActivity {

    private MapView mMapView = null;

    private LayoutInflater inflater;

    private PopupWindow popupWindow;
    private View popuplayout;

    /**
     * Every marker added by createMapOverLay, across all pages; nothing in this class removes
     * entries, not even clearOverlay.
     */
    private ArrayList<Marker> marklist;
    private WindowManager wmManager;
    private PopupWindow mPopup;
    private int mAnimStyle;
    /**
     * Screen size in pixels, refreshed by getScreenHW on every marker click; width2 becomes the
     * popup width.
     */
    public int height2,width2;
    private Marker mMarkerA;
    private Marker mMarkerB;
    private Marker mMarkerC;
    private Marker mMarkerD;
    private Marker mMarker;
    private InfoWindow mInfoWindow;
    /**
     * Holds only the latest page: the handler clears it before adding each new page.
     */
    private ArrayList<singleFarmingData> datalist;
    private BaiduMap mBaiduMap;
    private int displaywidth;
    private ProgressDialog progressdialog;
    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity,
     * the main thread, and may touch views and dialogs. A page is used only when arg1 is 0; any
     * other value just dismisses the dialog and ends the paging chain.
     */
    private Handler farminglistmapHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
         progressdialog.dismiss();
            if (msg.arg1 == 0) {
                datalist.clear();
                // msg.obj must be an ArrayList of singleFarmingData for this cast to work.
                datalist.addAll((ArrayList<singleFarmingData>) msg.obj);
                createMapOverLay();
                if (!datalist.isEmpty()) {
                    // The page number is kept as a decimal string, so it is parsed, incremented
                    // and turned back into text: "1" becomes "2". An empty page skips this step,
                    // and that is what ends loading.
                    strCurrentPage = String.valueOf(Integer.parseInt(strCurrentPage) + 1);
                    getMapListInfo();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renvora.zhangshangsifa.R.layout.activity_farmings_map);
        PrepareComponents();
        btn_TopRightButton.setVisibility(View.GONE);
        SetAppTitle(baseBundle.getString("cntitle"));
        inflater = getLayoutInflater();
        mMapView = (MapView) findViewById(com.renvora.zhangshangsifa.R.id.bmapView);  // 获取地图控件引用
        mBaiduMap = mMapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(10.0f);
        mBaiduMap.setMapStatus(msu);
        datalist = new ArrayList<singleFarmingData>();
        marklist = new ArrayList<Marker>();
        initOverlay();
       getMapListInfo();

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
               // Re-reading the screen size on each click makes the popup match the width of the
               // current orientation.
               getScreenHW(getApplicationContext());
                mMapView.refreshDrawableState();
                int xOffset = 0;
                int yOffset = 0;
                // Relies on the "data" entry that createMapOverLay puts in each marker's extra
                // info.
                singleFarmingData cFarmingData = (singleFarmingData)marker.getExtraInfo().get("data");
                mPopup = makePopupWindow(cFarmingData);
                // Replaces the width passed to the PopupWindow constructor with the full screen
                // width.
                mPopup.setWidth(width2);
                mPopup.setFocusable(true);
                mPopup.setOutsideTouchable(true);
                mPopup.setTouchable(true);
                // A non-null background is what lets outside touches dismiss the popup on older
                // platform versions.
                mPopup.setBackgroundDrawable(new BitmapDrawable());
                if (mAnimStyle != 0) {
                    mPopup.setAnimationStyle(mAnimStyle);
                }
               mPopup.showAtLocation(mMapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);

                // Switches the clicked marker to the bd icon; nothing in this class switches it
                // back, so it stays marked after the popup closes.
                marker.setIcon(bd);
                mBaiduMap.hideInfoWindow();

                // Returning true tells the map the click is handled, so the map skips its own
                // default marker handling.
                return true;
            }
        });

        //定义地图状态
        LatLng latLngD = new LatLng(36.5573345203, 116.926909023);
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLngD);
        // This runs after the setMapStatus call in initOverlay, so this centre is the one that
        // stays; the zoom of 10 set earlier still applies.
        mBaiduMap.setMapStatus(u);
    }
    private void initMapView(){
        mMapView = (MapView) findViewById(com.renvora.zhangshangsifa.R.id.bmapView);  // 获取地图控件引用
    }
   private void createMapOverLay (){

       // Builds one marker per record of the current page. A null or non-numeric lat or lng makes
       // Double.valueOf throw. The per-record try/catch then skips only that record.
       int count = datalist.size();
       for (int i = 0; i < count; i++) {
           try {
               singleFarmingData sfdData = datalist.get(i);
           Double lat =Double.valueOf(sfdData.lat);
               Double lng =Double.valueOf(sfdData.lng);
               // 定义Maker坐标点
               LatLng latLng =  new LatLng(lat, lng);
               // 构建MarkerOption，用于在地图上添加Marker
               OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(bdA).perspective(false).anchor(0.5f, 0.5f).rotate(0f).zIndex(i + 1);
                   // zIndex i + 1 draws later records over earlier ones, and the 0.5, 0.5 anchor
                   // centres the pin on its point.
                   mMarker =  (Marker) mBaiduMap.addOverlay(overlayOptions);


               //添加mark附加参数
               Bundle bundle = new Bundle();
               // Storing the record on the marker lets the click listener build the popup without
               // a lookup; putSerializable requires singleFarmingData to be Serializable.
               bundle.putSerializable("data", sfdData);

               mMarker.setExtraInfo(bundle);

               marklist.add(mMarker);
           }catch (Exception e){
               e.printStackTrace();
           }

       }


   }

    /**
     * Fills height2 and width2 with the default display's pixel size; the Context is used only to
     * reach the window service.
     */
    public  void getScreenHW(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
         height2 = dm.heightPixels;
         width2 = dm.widthPixels;
    }
    private void getMapListInfo() {
        // Each page request shows a new dialog, which the handler dismisses when that page's
        // message arrives.
        progressdialog = ProgressDialog.show(this, "", "正在加载...");
        com.renvora.zssf.dataopt.getFarmsList gfl = new com.renvora.zssf.dataopt.getFarmsList();
        gfl.currentPage = strCurrentPage;
        // The fetch uses the page number current at this call and hands its result to
        // farminglistmapHandler.
        gfl.dataHandler = farminglistmapHandler;
        gfl.RunDataAsync();
    }

    private PopupWindow makePopupWindow(final singleFarmingData farmingData) {
        // A new popup view is inflated on every click and filled with the name, keyword, contact
        // and address of the record.
        popuplayout = inflater.inflate(com.renvora.zhangshangsifa.R.layout.mapoverlay, null);
        TextView txt_farm_name =  (TextView)popuplayout.findViewById(com.renvora.zhangshangsifa.R.id.txt_farm_name);
        txt_farm_name.setText(farmingData.farmingname);
        TextView txt_farm_detail =  (TextView)popuplayout.findViewById(com.renvora.zhangshangsifa.R.id.txt_farm_detail);
        txt_farm_detail.setText(farmingData.adkeyword);
        TextView txt_farm_contactus =  (TextView)popuplayout.findViewById(com.renvora.zhangshangsifa.R.id.txt_farm_contactus);
        txt_farm_contactus.setText(farmingData.contacus);
        TextView txt_farm_address =  (TextView)popuplayout.findViewById(com.renvora.zhangshangsifa.R.id.txt_farm_address);
        txt_farm_address.setText(farmingData.address);
        TextView txt_show_info = (TextView)popuplayout.findViewById(com.renvora.zhangshangsifa.R.id.txt_show_info);

        txt_show_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id and name as separate extras, together with the whole serialized
                // record.
                Intent intent =  new Intent (FarmingsMapActivity.this, FarmInfoActivity.class);
                intent.putExtra("id",farmingData.id);
                intent.putExtra("farmingname",farmingData.farmingname);
                intent.putExtra("data",farmingData);
                startActivity(intent);
            }
        });
        txt_farm_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        PopupWindow window = new PopupWindow(popuplayout, displaywidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setFocusable(true);



        return window;
    }

    /**
     * Lays an image at 0.8 transparency over a fixed latitude/longitude box and centres the map on
     * the box. It also registers a drag listener that shows where a dragged marker ends up.
     */
    public void initOverlay() {
        // add ground overlay
        LatLng southwest = new LatLng(39.92235, 116.380338);
        LatLng northeast = new LatLng(39.947246, 116.414977);
        LatLngBounds bounds = new LatLngBounds.Builder().include(northeast)
                .include(southwest).build();

        OverlayOptions ooGround = new GroundOverlayOptions()
                .positionFromBounds(bounds).image(bdGround).transparency(0.8f);
        mBaiduMap.addOverlay(ooGround);

        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(bounds.getCenter());
        // When called from onCreate, this centre is replaced by the later setMapStatus call; when
        // called from resetOverlay, it stays in effect.
        mBaiduMap.setMapStatus(u);

        // 设置Marker拖拽的监听
        mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            public void onMarkerDrag(Marker marker) {
                //拖拽中
            }

            public void onMarkerDragEnd(Marker marker) {
                Toast.makeText(
                        FarmingsMapActivity.this,
                        "拖拽结束，新位置：" + marker.getPosition().latitude + ", "
                                + marker.getPosition().longitude,
                        Toast.LENGTH_LONG).show();
            }

            public void onMarkerDragStart(Marker marker) {
                //开始拖拽
            }
        });
    }


    /**
     * Removes every overlay, the ground image and the farm markers alike. The View argument is
     * ignored, so null is accepted.
     */
    public void clearOverlay(View view) {
        mBaiduMap.clear();

    }


    /**
     * Restores only the ground overlay and its centring; farm markers are not drawn again.
     */
    public void resetOverlay(View view) {
        clearOverlay(null);
        initOverlay();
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

        // The MapView is torn down first, then each descriptor field is recycled; none of them may
        // be used after this.
        mMapView.onDestroy();
        super.onDestroy();
        // 回收 bitmap 资源
        bdA.recycle();
        bdB.recycle();
        bdC.recycle();
        bdD.recycle();
        bd.recycle();
        bdGround.recycle();
    }
    /**
     * Field initializers run at construction, before onCreate, so these exist when initOverlay and
     * the handler use them: bdA for farm markers, bd for clicked ones, bdGround for the ground
     * overlay.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.pins);
    BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(com.renvora.zhangshangsifa.R.drawable.icon_markb);
    BitmapDescriptor bdC = BitmapDescriptorFactory.fromResource(com.renvora.zhangshangsifa.R.drawable.icon_markc);
    BitmapDescriptor bdD = BitmapDescriptorFactory.fromResource(com.renvora.zhangshangsifa.R.drawable.icon_markd);
    BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    BitmapDescriptor bdGround = BitmapDescriptorFactory.fromResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_card_enter);
}
