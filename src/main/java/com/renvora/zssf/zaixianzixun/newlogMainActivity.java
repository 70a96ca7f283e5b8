/*
 * Screen for writing a work log: the user types text, picks exactly one assisted company, may take
 * a photo, and may fix a location through the Baidu location client and reverse geocoder.
 * Publishing first submits the text through neirongtijiao.RunDataAsync, whose reply reaches
 * Neironghuoquhandle. On success that handler uploads the current photo on a worker thread via
 * postComPic, and the thread reports to serviceHandler, which closes any progress dialog and shows
 * the result dialog. The photo file names, the selected company id in comids and the last
 * coordinates are fields shared between these callbacks. Location fixes arrive through
 * MyLocationListenner, and the geocoder listener registered in getcontent turns them into an
 * address.
 */
package com.renvora.zssf.zaixianzixun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renvora.plat.util.HttpConnection;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.MyDialog;
import com.renvora.zssf.data.Const;
import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.zssf.zhongdianxiangmu.CustomProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class newlogMainActivity extends AbstractCwdtActivity {
	private LinearLayout butimage;
	private TextView gps_text,addpic_text,bangfuqiye;
	private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Name of the file the camera was last asked to write. On a cancelled capture it is reset to
     * strDoneCapFile, so the photo uploaded after publishing is the last one actually processed,
     * or null if there is none.
     */
    private String strCurrCapFile = null; // 拍照产生的原始图片
    /**
     * Name of the last photo that onActivityResult decoded, showed and rewrote without an
     * exception.
     */
    private String strDoneCapFile = null; // 已拍好的图片
    private ImageView tupianxianshi;
    public GeoCoder mSearch = null;
    private Neironghuoquhandle Neironghuoquhandle;
    private CustomProgressDialog progressDialog = null;
    private LinearLayout gps,qiye;
    private Button fabu;
    private EditText content;
    private String picid;
    private Handler handler = new Handler();
    boolean isFirstLoc = true; // 是否首次定位// 用于第一次定位时，将地图位置移动到当前位置
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private LocationClientOption option;
    /**
     * comids holds the selected company id, or "" while none or more than one is chosen, and
     * publishing is refused while it is empty. lat and lng hold the latest valid fix as strings.
     */
    private String lat,lng,comids="";
    private NotifyReceivers taskcomReceivers,notifyReceivers;
    public Handler serviceHandler;
    /**
     * Counter used only while showSelectedComInfos walks the selection, to tell the first entry
     * from the rest.
     */
    private int countno = 0;
    /**
     * Marks upload-result messages; serviceHandler reads only arg1, not this code.
     */
    public static final int WHAT_POST_COM_PIC = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlog);
		
        PrepareComponents();
        btn_TopRightButton.setVisibility(View.GONE);
        SetAppTitle("写日志");
        getcontent();
		// Built on the main thread, so the async submit's reply is handled on the UI thread.
		Neironghuoquhandle = new Neironghuoquhandle();
		// Receives postComPic's result on the main thread: arg1 0 means the server returned a
		// positive attachment id, anything else is a failure. Both branches use Mydialog, whose
		// confirm button closes the screen.
		serviceHandler = new Handler(){     
			public void handleMessage(Message msg){
	        	stopProgressDialog();
	        	if(msg.arg1 == 0){
	        	Mydialog("日志发表成功!", "确定","");
	        	}else{
	        		Mydialog("日志发表失败!", "确定","");
	        	}
	        	
	        }      
	    };
    }
    
    /**
     * Shows a standard alert with the given title and message; its only button closes the
     * activity.
     */
    private void startBjcx(String str,String msg){
    	Dialog alertDialog = new AlertDialog.Builder(this)
		.setTitle(str)
		.setMessage(msg)
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						finish();
					}
				}).create();
		alertDialog.show();
    }
    

	/**
	 * The left button closes the whole screen, the right one only the dialog, and the close button
	 * does nothing. Callers here pass an empty right label.
	 */
	private void Mydialog(String str,String left,String right) {				
		new MyDialog(this, R.style.MyDialog,str,left ,right, new MyDialog.DialogClickListener() {
			
			@Override
			public void onRightBtnClick(Dialog dialog) {
				dialog.dismiss();
			}
			
			@Override
			public void onLeftBtnClick(Dialog dialog) {
				finish();
			}
			
			@Override
			public void onguanbiBtnClick(Dialog dialog) {
				
			}
		}).show();
	}
	    
    @SuppressLint("WrongViewCast")
	public void getcontent(){
    	
    	 butimage = (LinearLayout) findViewById(R.id.addimg);
         gps_text = (TextView) findViewById(R.id.gsp_text);
         addpic_text = (TextView) findViewById(R.id.addpic_text);
         qiye = (LinearLayout) findViewById(R.id.qiye);
         gps = (LinearLayout) findViewById(R.id.lay_gps);
         content = (EditText) findViewById(R.id.edt_content);
         bangfuqiye = (TextView) findViewById(R.id.bangfuqiye);
         fabu = (Button) findViewById(R.id.fabu);
         mMapView = (MapView) findViewById(R.id.bmapView);
         tupianxianshi = (ImageView) findViewById(R.id.tupianxianshi);
         option  = new LocationClientOption();
         mBaiduMap = mMapView.getMap();
         mBaiduMap.setMyLocationEnabled(true);
         mLocClient = new LocationClient(this);
         mSearch = GeoCoder.newInstance();
         
         
         // Publishing needs non-empty text and exactly one selected company; otherwise a toast
         // explains and nothing is sent.
         fabu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(content.getText().toString().equals("")||content.getText().toString().equals(null)){
					Toast.makeText(newlogMainActivity.this,"请填写日志内容！", Toast.LENGTH_SHORT).show();
				}
				else if(comids.equals("")||comids.equals(null)){
					Toast.makeText(newlogMainActivity.this,"请选择帮扶企业！", Toast.LENGTH_SHORT).show();
				}
				else{
					GetID();
				}
				
			}
		});
         
         // Tapping the company row only shows a toast here; the selection itself arrives in
         // onActivityResult with request code 2.
         qiye.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				Tools.ShowToast("添加案件类型");
 			}
 		});
         
        
         // On success, all overlays are replaced by a single pin at the resolved point and the
         // address is shown. The progress dialog from the location tap is dismissed on both
         // branches.
         mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
             @Override
             public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                 if (result == null
                         || result.error != SearchResult.ERRORNO.NO_ERROR) {
                     Toast.makeText(newlogMainActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                             .show();
                     stopProgressDialog();
                     
                 } else {
                     mBaiduMap.clear();
                     mBaiduMap.addOverlay(new MarkerOptions().position(result
                             .getLocation()).icon(BitmapDescriptorFactory
                             .fromResource(com.renvora.yxplatform.R.drawable.pins)));
                     mBaiduMap.setMapStatus(MapStatusUpdateFactory
                             .newLatLng(result.getLocation()));
                     String strInfo = result.getAddress().toString();
                     gps_text.setText(strInfo);
                     stopProgressDialog();
                 }
             }
			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {
				
			}
         });
          
    	butimage.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View arg0) {
			    	// The camera writes to a date-named file. If Tools cannot supply that file,
			    	// strCurrCapFile is cleared and the camera runs without an output path. The
			    	// reply comes back as request code 3.
			    	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        strCurrCapFile = Tools.getFileCurrDateStr() + ".jpg";
			        File file = Tools.getImageFileByName(strCurrCapFile);
			        if (file != null) {
			            Uri uri = Uri.fromFile(file);
			            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			        } else {
			            strCurrCapFile = null;
			        }
			        startActivityForResult(cameraIntent, 3);
			    }
			});
    	
		gps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// The progress dialog stays up until a failed fix or a reverse-geocode reply
				// dismisses it.
				gps_text.setText("定位中...");
				startProgressDialog();
				dingwei();			

			}
		});
    }
    /**
     * Uploads the photo at pathString as an attachment of the log with id comid, on a new thread
     * so the network call stays off the UI thread. A reply such as {"result":{"id":57}} gives iRet
     * 57, so arg1 is 0. A missing id, an id of 0 or a JSONException leaves arg1 at 1.
     */
    private void postComPic(final String comid,final String pathString){
  	    new Thread(new Runnable() {
  	        @Override
  		public void run() {
  	    		HashMap<String,String> paraMap = new HashMap<String,String>();
  	    		paraMap.put("logid", comid);
  	    		paraMap.put("userid", Const.curUserInfo.id);
  	    		File bmpFile = new File(pathString);
  	    		JSONObject jRet = HttpConnection.UploadAttach("http://203.0.113.10:9001/interface/attachepost.aspx", paraMap, bmpFile);
  	    		int iRet = -1;
  	    		try{
  	        		iRet = jRet.getJSONObject("result").optInt("id");
  	        	}catch(JSONException e){
  	        		
  	        	}
  	    		
  	    		// Obtained from serviceHandler, so sendToTarget delivers the result to the main
  	    		// thread.
  	    		Message msg = serviceHandler.obtainMessage();
  	        	msg.what = WHAT_POST_COM_PIC;
  	        	msg.arg1 = iRet > 0 ? 0 : 1;	
  	        	msg.obj = iRet;
  	    		msg.sendToTarget();
  	        }
  	    }).start();
      }
    
/**
 * Asks for a fix every 1000 ms with GPS enabled, in bd09ll coordinates. The client keeps reporting
 * until onDestroy stops it, and each valid fix starts another reverse geocode that redraws the pin
 * and the address.
 */
private void dingwei(){
	
	mBaiduMap.setMyLocationEnabled(true);
	mLocClient.registerLocationListener(myListener);
	option.setOpenGps(true);
	option.setCoorType("bd09ll");
	// 设置返回的定位结果坐标系
	option.setScanSpan(1000);
	// 定位请求间隔(ms)
	mLocClient.setLocOption(option);
	mLocClient.start();

}
/**
 * Reuses the current dialog if one is open; stopProgressDialog nulls the field so the next call
 * creates a fresh one.
 */
private void startProgressDialog() {
	if (progressDialog == null){
		progressDialog = CustomProgressDialog.createDialog(this);
	}
		progressDialog.show();
}

@Override
protected void onDestroy() {
	// Stops location updates and releases the geocoder before the base class tears the screen
	// down.
	mLocClient.stop();
	mSearch.destroy();
	super.onDestroy();
}

private void stopProgressDialog() {
	if (progressDialog != null){
		progressDialog.dismiss();
		progressDialog = null;
	}
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data){
    super.onActivityResult(requestCode, resultCode, data);
    Bundle extras = null;
    String sdStatus = Environment.getExternalStorageState();
    // Request code 2 returns the company selection as the serializable "receivers" extra; request
    // code 3 is the camera.
    switch (requestCode) {
        case 2:
        	if(data != null){
        		extras = data.getExtras();
        		taskcomReceivers = (NotifyReceivers)extras.getSerializable("receivers");
        		if(taskcomReceivers != null){
        			showSelectedComInfos();
        		}	
        	}
        	break;
        case 3:
            // On cancel, fall back to the last processed photo so a discarded capture is not
            // uploaded.
            if (resultCode != Activity.RESULT_OK) {
                strCurrCapFile = strDoneCapFile;
                break;
            }
            // Any exception while processing, such as a missing file, is swallowed before
            // strDoneCapFile is updated, so the previous photo stays the fallback.
            try {
                // Without mounted external storage the photo is left unprocessed and
                // strDoneCapFile keeps its previous value.
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    Log.i("内存卡错误", "请检查您的内存卡");
                    break;
                } else {
                    File file = Tools.getImageFileByName(strCurrCapFile);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 4 decodes a quarter of the width and height, so 3264x2448
                    // becomes 816x612 before CompressImage scales it to the 480x640 bounds.
                    options.inSampleSize = 4;
                    Bitmap bitMap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    bitMap = Tools.CompressImage(bitMap, 480, 640);
                    tupianxianshi.setImageBitmap(bitMap);
                    // The reduced image overwrites the captured file as JPEG quality 50, so
                    // postComPic later uploads the smaller file.
                    FileOutputStream os = null;
                    try {
                        os = new FileOutputStream(file.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (bitMap != null) {
                        bitMap.compress(Bitmap.CompressFormat.JPEG, 50, os);
                    }
                    if (os != null) {
                        os.close();
                    }
                    addpic_text.setText("重新添加");
                    strDoneCapFile = strCurrCapFile;
                    break;
                }
            } catch (Exception ex) {

            }
    }
}
    
    /**
     * Joins the selected company ids and names with "|" in HashMap iteration order. One entry
     * {"12":"A"} gives comids "12" and label "A". Two entries give "12|15", which triggers the
     * toast, clears comids and asks for a new choice. An empty map leaves both empty.
     */
    private void showSelectedComInfos(){
	    String strUserNames = "";
	    comids = "";
	    countno = 0;
	    HashMap<String, String> selectedCompanys = taskcomReceivers.SelectedCompanys;
	    Iterator<Map.Entry<String, String>> mapIter =
	    	    selectedCompanys.entrySet().iterator();
	    while(mapIter.hasNext()) {
	    	Map.Entry<String, String> entry = mapIter.next();
	    	countno ++;
	    	Object val = entry.getValue();
	    	if(countno==1){
	    		comids = comids+entry.getKey().toString();
	    		strUserNames = strUserNames+ val.toString();
	    	}else{
	    		comids = comids+"|"+ entry.getKey().toString();
	    		strUserNames = strUserNames+ "|" + val.toString();
	    	}
	     }
    		
		/*
		 * strUserNames表示企业's名字
		 * comids表示企业'id          
		 */
		if(comids.contains("|")){
			Toast.makeText(this.getApplicationContext(), "不可选择多家企业，请重新选择。", Toast.LENGTH_LONG).show();
			strUserNames = "重新选择帮扶企业";
			comids = "";
		}
	    bangfuqiye.setText(strUserNames);
    	
    }
    
    
    /**
	* 定位SDK监听函数
	*/
	public class MyLocationListenner implements BDLocationListener {
	/**
	 * Called for every fix while the client runs; it returns early once the map view is gone.
	 */
	@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Direction is fixed at 100 degrees, and the accuracy circle uses the fix radius.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		    // A latitude of Double.MIN_VALUE is treated as a failed fix: failure is reported and
		    // the progress dialog closed, without geocoding.
		    if(locData.latitude==Double.MIN_VALUE){
				gps_text.setText("定位失败！请稍后重试");
				stopProgressDialog();
			}else{
				LatLng ptCenter = new LatLng(locData.latitude,
		            	locData.longitude);
				// The coordinates are kept as strings; the address itself arrives in the geocoder
				// listener set up in getcontent.
				lat = String.valueOf(locData.latitude);
				lng = String.valueOf(locData.longitude);
				// 反Geo搜索
			    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
		
		        .location(ptCenter));
		        }
			
		// Only the first valid fix animates the map to the user's position. Later fixes move the
		// pin through the reverse geocode result.
		if (isFirstLoc && locData.latitude != Double.MIN_VALUE) {
			isFirstLoc = false;
			LatLng ll = new LatLng(location.getLatitude(),
			location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			}
		}
	
	/**
	 * Receives point-of-interest results and does nothing with them.
	 */
	public void onReceivePoi(BDLocation poiLocation) {
	
		}
	}
	/**
	 * Receives the text-submit reply: what 0 carries the new log id as a String in obj, and what 1
	 * means the request failed.
	 */
	public class Neironghuoquhandle extends Handler{
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				try {
						Log.d(LogTag, "ID获取成功");
						// The id becomes the logid of the photo upload; the progress and result
						// dialogs then follow from serviceHandler.
						picid = (String) m.obj;
						File file = Tools.getImageFileByName(strCurrCapFile);
						postComPic(picid,file.getAbsolutePath());
					}
					catch (Exception e) {
						// If the photo file cannot be resolved or the upload cannot start, the log
						// text has already been saved, so the progress dialog is closed and
						// success is reported directly.
						stopProgressDialog();
			        	Mydialog("日志发表成功!", "确定","");
					}
					

				
				break;
			case 1:
				// Only a toast is shown; the screen stays open so the user can publish again.
				Toast.makeText(getApplicationContext(), "ID获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Fills the submit request from the text box, an empty title, lng and comids, then runs it
	 * asynchronously; the reply goes to Neironghuoquhandle.
	 */
	public void GetID() {
		neirongtijiao tijiao = new neirongtijiao();
        tijiao.qcontent = content.getText().toString();
        tijiao.title = "";
        tijiao.touser = lng;
        tijiao.postusername = comids;
        tijiao.tousername = comids;
        tijiao.dataHandler = Neironghuoquhandle;
        tijiao.RunDataAsync();
    }
    
}
