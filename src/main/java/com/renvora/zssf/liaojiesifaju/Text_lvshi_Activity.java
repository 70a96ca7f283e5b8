/*
 * Shows one lawyer's profile from Intent extras, and offers call, online-consultation and booking
 * actions, each shown only when its flag extra is "1". onCreate starts an async query for
 * remaining booking places; yuyuerenshuHandler stores the reply in shengyurenshu, which the
 * booking button checks. If a photo address is given, a background thread downloads the bitmap and
 * posts DOWNSUCCESS to myHandler. myHandler closes the progress dialog and shows the image with
 * rounded corners. The call action asks for confirmation in a MyDialog before it starts a call
 * intent.
 */
package com.renvora.zssf.liaojiesifaju;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.util.ImageUtils;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.MyDialog;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.lvshiyuyue.lvshiyuyue_main_activity;
import com.renvora.zssf.zaixianzixun.Fragment_zixun_main;

public class Text_lvshi_Activity extends AbstractCwdtActivity{

	private String name;//姓名
	private String phone;//电话
	private String number;//办证数量
	private String special;//擅长领域
	private String unitname;//所属机构
	private String type;//类型
	private String typenames;//类型名称
	private String photo;//头像
	private String remark;//简述
	private String sex;//性别
	private String isfree;//是否有在线咨询
	private RelativeLayout dadianhua_phone;//点击拨打电话
	private RelativeLayout zaixianzixun;//点击在线咨询跳转
	private RelativeLayout yuyuefuwu;//立即预约
	private String isPhone="";// 是否有电话预约
	private String isPre="";// 是否有预约服务
	
	private TextView yueyushengyuliang;//预约剩余人数
	private String bookinglimit="0";//预约限制人数
	
	private View shuxian_view;
	
	private TextView name_tView;//显示律师名字
	private TextView phone_tView;//显示律师手机号
	private TextView number_tView;//显示律师办证数
	private TextView special_tView;//显示律师擅长领域
	private TextView unitname_tView;//显示律师所属机构
	private TextView type_tView;//显示律师类型
	private TextView remark_tView;//显示简介
	private TextView sex_tView;//显示性别 男女
	private String lvshileixing="";//律师类型
	
	private TextView haopinglv_tView;//显示好评率
	private String haopingPer;//好评率
	private String id;
	private ImageView IVstrpicurl;//图片控件
	private LinearLayout haopinglv_lin;//点击跳到评论
	/**
	 * Sentinel values: "*" means no count has arrived yet, and "0" means booking is full. Any
	 * other value lets booking go ahead.
	 */
	private String shengyurenshu="*";//律师剩余人数   默认为星号
	@Override
	public void onCreate(Bundle bun) {
		super.onCreate(bun);
		setContentView(R.layout.text_zhaolvshi_activity);
		
		Intent mySubIntent = getIntent();
		
		name = (String)mySubIntent.getExtras().get("name");//姓名
		phone= (String) mySubIntent.getExtras().get("phone");//电话
		number= (String) mySubIntent.getExtras().get("number");//办证数量
		special= (String) mySubIntent.getExtras().get("special");//擅长领域
		unitname= (String) mySubIntent.getExtras().get("unitname");//所属机构
		type= (String) mySubIntent.getExtras().get("type");//类型
		typenames= (String) mySubIntent.getExtras().get("typenames");//类型名称
		photo= (String) mySubIntent.getExtras().get("photo");//头像
		remark= (String) mySubIntent.getExtras().get("remark");//简述
		sex= (String) mySubIntent.getExtras().get("sex");//性别
		isfree= (String) mySubIntent.getExtras().get("isfree");//是否有在线咨询
		isPhone=(String)mySubIntent.getExtras().get("isPhone");// 是否有电话预约
		isPre=(String)mySubIntent.getExtras().get("isPre");// 是否有预约服务
		id=(String)mySubIntent.getExtras().get("id");//律师id
		haopingPer=(String)mySubIntent.getExtras().get("haopingPer");//好评率
		bookinglimit=(String)mySubIntent.getExtras().get("bookinglimit");//预约限制人数
		
		
		IVstrpicurl =(ImageView)findViewById(R.id.IV_zhaolvshi_picture);//图片控件
		
		
		dadianhua_phone=(RelativeLayout)findViewById(R.id.dadianhua_phone);//点击拨打电话
		// All three action rows start hidden and are shown below only for a flag equal to "1".
		dadianhua_phone.setVisibility(View.GONE);
		zaixianzixun=(RelativeLayout)findViewById(R.id.zaixianzixun);//点击在线咨询跳转
		zaixianzixun.setVisibility(View.GONE);
		yuyuefuwu=(RelativeLayout)findViewById(R.id.yuyuefuwu);//立即预约
		yuyuefuwu.setVisibility(View.GONE);
		
		name_tView=(TextView)findViewById(R.id.name);//显示律师名字
		phone_tView=(TextView)findViewById(R.id.phone);//显示律师手机号
		number_tView=(TextView)findViewById(R.id.number);//显示律师办证数
		special_tView=(TextView)findViewById(R.id.special);//显示律师擅长领域
		unitname_tView=(TextView)findViewById(R.id.unitname);//显示律师所属机构
		type_tView=(TextView)findViewById(R.id.type);//显示律师类型
		remark_tView=(TextView)findViewById(R.id.remark);//显示简介
		haopinglv_lin=(LinearLayout)findViewById(R.id.haopinglv);
		haopinglv_tView=(TextView)findViewById(R.id.haopinglv_text);//显示好评率
		sex_tView=(TextView)findViewById(R.id.sex);//显示性别 男女
		yueyushengyuliang=(TextView)findViewById(R.id.shengyuyueyue_t);
		
		// The count comes back later through yuyuerenshuHandler; until then shengyurenshu stays
		// "*".
		getkeyuyueData();
		
		
		// A missing extra arrives as null and is turned into "" so that the equals("1") checks
		// below cannot throw.
		if ( isfree==null ) {
			isfree="";
		}
		if ( isPhone==null ) {
			isPhone="";
		}
		if ( isPre==null ) {
			isPre="";
		}
		
		if (isfree.equals("1") ) {
			zaixianzixun.setVisibility(View.VISIBLE);
		}else {
			zaixianzixun.setVisibility(View.GONE);
		}
		
		if (isPhone.equals("1")) {
			dadianhua_phone.setVisibility(View.VISIBLE);
		}else {
			dadianhua_phone.setVisibility(View.GONE);
		}
		
		if (isPre.equals("1")) {
			yuyuefuwu.setVisibility(View.VISIBLE);
		}else {
			yuyuefuwu.setVisibility(View.GONE);
		}
		
		
		
		if (!photo.equals("")) { // 判断头像地址是否为空
			// The thread starts before dialog is assigned. myHandler runs on the main thread only
			// after onCreate returns, so dialog is set by the time DOWNSUCCESS is handled.
			myThread.start(); // 线程启动
			dialog = ProgressDialog.show(this, "", "正在请求照片中...", true);// 启动加载提示框
		}
		
		haopinglv_lin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(), lvshipingjia_main_activity.class);
				intent.putExtra("lawerid", id);
				intent.putExtra("name", name);
				startActivity(intent);
			}
		});
		
		
		//点击电话打电话
		dadianhua_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Mydialog("确定拨打电话\n"+phone+"?", "呼叫", "取消");
				
			}
		});
		//点击在线咨询跳转到咨询界面
		zaixianzixun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// A current user id of "0" is treated as not logged in.
				if( Const.curUserInfo.id.equals( "0" ) ){
					Tools.ShowToast( "请登陆后使用本功能 ！" );
				}else {
					Intent intent2=new Intent(getApplicationContext(), Fragment_zixun_main.class);
					intent2.putExtra("lvshiname", name);
					intent2.putExtra("lvshiid", id);
					startActivity(intent2);
				}
			}
		});
		//点击立即预约跳转到预约界面
		yuyuefuwu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks run in order: login first, then whether a count was received ("*"), then
				// whether the count is "0".
				if( Const.curUserInfo.id.equals( "0" ) ){
					Tools.ShowToast( "请登陆后使用本功能 ！" );
				}else if( shengyurenshu.equals("*") ){
					Tools.ShowToast( "获取可预约人数失败，请返回重试！" );
				}else if( shengyurenshu.equals( "0" )  ) {
					Tools.ShowToast( "律师预约人数已满，请更换律师或更换时间预约！" );
				}else {
					Intent intent2=new Intent(getApplicationContext(), lvshiyuyue_main_activity.class);
					intent2.putExtra("name", name);
					intent2.putExtra("id", id);
					startActivity(intent2);
				}
				
			}
		});
		
		
		
		settingText();//设置显示文字
		
		super.SetAppTitle("详情");
		super.PrepareComponents();
	}


	public void settingText(){
		
		yueyushengyuliang.setText("*人");//预约人数默认值
		name_tView.setText(name);//显示律师名字
		
		try {
			String tophone=null;
			// Only 11-character numbers are shown, masked to the first 3 and last 4 digits, e.g.
			// "12345678901" becomes "123****8901". Any other length shows an empty field, and a
			// null phone throws into the empty catch.
			if (phone.length()!=11) {
				phone_tView.setText("");
			}
			else{
				tophone=phone.substring(0, 3)+"****"+phone.substring(phone.length()-4, phone.length());
				phone_tView.setText(tophone);
			}
		} catch (Exception e) {
		}
		
		
		number_tView.setText(number);//显示律师办证数
		special_tView.setText(special);//显示律师擅长领域
		unitname_tView.setText(unitname);//显示律师所属机构
		type_tView.setText(typenames);//显示律师类型
		remark_tView.setText(remark);//显示简介
		haopinglv_tView.setText(haopingPer+"%");//显示好评率
		// Only "1" shows male; any other value, including "", shows female.
		if (sex.equals("1")) {
			sex_tView.setText("男");
		}else {
			sex_tView.setText("女");
		}
		

		
	}
	
	
//	剩余人数查询
	protected void  getkeyuyueData(){
		getkeyuyuerenshu gzcsd = new getkeyuyuerenshu();
		gzcsd.currentPage=strCurrentPage;
		gzcsd.dataHandler = yuyuerenshuHandler;

		// lawerid is a static field on getkeyuyuerenshu, shared by all instances, and is set to
		// this lawyer's id before the request runs.
		getkeyuyuerenshu.lawerid=id;


		gzcsd.RunDataAsync();
		
	}
//	可预约人数查询返回值
	@SuppressLint("HandlerLeak")
	private Handler yuyuerenshuHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// arg1 0 means success with a singleyuyuerenshuItem in obj, and 1 means failure; other
			// values are ignored.
			switch (msg.arg1) {
			case 0:
				try {
					// A bad or null obj makes the code below throw before shengyurenshu is
					// assigned, so booking stays blocked by "*".
					singleyuyuerenshuItem yurerenshuItem=(singleyuyuerenshuItem)msg.obj;
					yueyushengyuliang.setText(yurerenshuItem.leave+"人");
					shengyurenshu=yurerenshuItem.leave;
					break;
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "数据获取出错！", Toast.LENGTH_SHORT).show();
					break;
				}
				// 出错时已在上面提示
			case 1:
				Toast.makeText(getApplicationContext(), "数据获取出错！", Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}			
		}
		
	};
	
//加载照片功能
	private Bitmap bitmap;
	ProgressDialog dialog = null;
	static final int DOWNSUCCESS = 1;// 图片获取成功标记

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNSUCCESS:
				// The dialog is dismissed first, so an exception while rounding or setting the
				// image is ignored and the view keeps its previous image.
				dialog.dismiss();
				try {
					IVstrpicurl.setImageBitmap( ImageUtils.getRoundedCornerBitmap(bitmap, 10));

				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The thread is created with the activity and started at most once, and only when photo is
	 * non-empty.
	 */
	private Thread myThread = new Thread(new Runnable() {
		public void run() {
			bitmap = Img_DATA_Down.getbitmap(photo);
			Message msg = new Message();
			msg.what = DOWNSUCCESS;
			myHandler.sendMessage(msg); // 往UI主线程发送
		}
	});
	private void Mydialog(String title,String queding,String quxiao) {
		
			// The left button places the call; the right and close buttons only dismiss the
			// dialog.
			final Dialog dialog = new MyDialog(this, R.style.MyDialog, title, queding, quxiao, new MyDialog.DialogClickListener() {

				@Override
				public void onLeftBtnClick(Dialog dialog) {
					
					//拨打电话
					dialog.dismiss();
					// ACTION_CALL dials at once without another system prompt, which needs the
					// CALL_PHONE permission.
					Intent phoneIntent = new Intent(  
	                          "android.intent.action.CALL", Uri.parse("tel:"+phone)); 
					
	                    //启动  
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
			});
			dialog.show();
		
	}
}
