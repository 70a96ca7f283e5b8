/*
 * Builds a consultation menu screen whose six rows each start a different action. The service-hall
 * row opens a list screen with request and display parameters in the intent. The online-consult
 * row checks the current user id before choosing a screen. The hotline row opens a dialog that can
 * dial 12348. The scan row opens a dialog that can launch an external app and writes a bundled
 * image to external storage. The two remaining rows open web pages in Web_public_Activity. Each
 * dialog helper builds its own listener, so button behaviour lives next to the dialog that uses
 * it.
 */
package com.renvora.yaozixun;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renvora.plat.util.ImageUtils;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.MyDialog_12348;
import com.renvora.zssf.activity.MyDialog_erweima;
import com.renvora.zssf.activity.Web_public_Activity;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.liaojiesifaju.List_lvshishiwusuo_Activity;
import com.renvora.zssf.liaojiesifaju.ManagerListActivity;
import com.renvora.zssf.zaixianzixun.Fragment_zixun_main;

import java.io.File;
import java.util.ArrayList;

public class yaozixun_MainActivity extends AbstractCwdtActivity {

	private RelativeLayout datingzixun;
	private RelativeLayout zaixianzixun;
	private RelativeLayout rexian;
	private RelativeLayout weixinzixun;
	private RelativeLayout xinlangweibo;
	private RelativeLayout tengxunweibo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yaozixun_activity);
		// InitViews looks up rows in the inflated layout, so it must run after setContentView or
		// every findViewById returns null and setting a listener fails.
		InitViews();
		PrepareComponents();
		SetAppTitle("要咨询");
	}


	private void InitViews() {
		datingzixun = (RelativeLayout)findViewById(R.id.datingzixun);
		zaixianzixun = (RelativeLayout)findViewById(R.id.zaixianzixun);
		rexian = (RelativeLayout)findViewById(R.id.rexian);
		weixinzixun = (RelativeLayout)findViewById(R.id.weixinzixun);
		xinlangweibo = (RelativeLayout)findViewById(R.id.xinlangweibo);
		tengxunweibo = (RelativeLayout)findViewById(R.id.tengxunweibo);
		
		// Forwards everything the list screen needs as intent extras. The command and table name
		// select the data, while style, suoshulvshi and title shape the display.
		datingzixun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//启动子流程
				Intent myIntent = new Intent(yaozixun_MainActivity.this, List_lvshishiwusuo_Activity.class);
				//请求接口参数
				myIntent.putExtra("commandstr", "get_all_organization_list");
				myIntent.putExtra("tablename","SF_ServiceHall");
				//请求显示参数
				myIntent.putExtra("style","1");
				myIntent.putExtra("suoshulvshi","guan");
				myIntent.putExtra("title","法律服务中心");
				
				//插入数据参数
				myIntent.putExtra("contentid","10");
				myIntent.putExtra("catalogid","55");
				
				// The nine record field names are passed as a serializable ArrayList under
				// revdatakeys, in the order added.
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
	
		zaixianzixun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An id of "0" is treated as not logged in, as the toast text shows. That case
				// opens ManagerListActivity and shows the toast instead of opening the
				// consultation screen.
				if (Const.curUserInfo.id.equals("0")) {
					Intent intent = new Intent(
							getApplicationContext(),
							ManagerListActivity.class);
					startActivity(intent);
					Tools.ShowToast("请登陆后使用本功能 ！");
				} else {
					Intent intent = new Intent(
							getApplicationContext(),
							Fragment_zixun_main.class);
					startActivity(intent);
				}

			}
		});
		

		rexian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first button label, "呼叫", belongs to the call action, and "取消" only closes.
				// The service text is passed as a single string with embedded newlines and tabs.
				Mydialog_12348("市“12348”法律服务热线服务方式 \n"+ 
				"\t\t1、受理、接听、解答广大人民群众生产、生活中遇到的法律困难、问题的咨询。\n"+
				"\t\t2、及时提供热情周到、耐心细致、合法有据的法律咨询服务。\n"+
				"\t\t3、为符合条件的社会弱势群体提供上门法律咨询服务。\n"+
				"\t\t4、宣传普及法律知识，提高公民法律意识、法律素质和遵纪守法的自觉性。\n"+
				"\t\t5、协调全市司法行政有关部门和单位妥善处理好通过“12348”热线反映的问题。\n"+
				"\t\t6、加强内外协调联动，做到快速反应，搞好联防联调，防止矛盾激化升级。\n"+
				"\t\t7、热线服务时间：每天早8点至晚8点，节假日照常值班。",
						"呼叫", "取消");
			}
		});

		weixinzixun.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The dialog is shown first, and the image is then written in the same click. This
				// puts the image in storage while the dialog tells the user to pick it from the
				// album.
				Mydialog_erweima("点击确定打开微信扫一扫\n" + "右上角选择“从相册选取二维码”！", "确定", "取消");
				Drawable currentPic = getResources().getDrawable(
						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed);
				Bitmap bitmap = ImageUtils.drawableToBitmap(currentPic);
				// Writes only when the file is absent and external storage is mounted. Repeated
				// clicks therefore reuse the first saved copy and never overwrite it.
				if (!fileIsExists()
						&& Environment.MEDIA_MOUNTED
								.equals(Environment.getExternalStorageState())) {
					ImageUtils.saveBitmapTofile(bitmap, Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/" + "erweima.png");
				}
			}

			/**
			 * 判断文件是否存在
			 */
			public boolean fileIsExists() {
				// Returns false when the file is missing or when building or checking the path
				// throws. Otherwise it returns true.
				try {
					File f = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/" + "erweima.png");
					if (!f.exists()) {
						return false;
					}

				} catch (Exception e) {
					return false;
				}

				return true;
			}

		});
		
		
		xinlangweibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Both web rows work the same way: the URL and TITLE extras are all
				// Web_public_Activity receives.
				Intent intent = new Intent(
						getApplicationContext(),
						Web_public_Activity.class);
			intent.putExtra(
					"URL",
					"http://m.weibo.cn/u/1000000000?&wm=ig_0001_home");
			intent.putExtra("TITLE", "新浪微博");
			startActivity(intent);
				

			}
		});
		tengxunweibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						getApplicationContext(),
						Web_public_Activity.class);
			intent.putExtra(
					"URL",
					"http://m.3g.qq.com/wbread/copage/singleguest?lp=0,0,5,0,6&id=example");
			intent.putExtra("TITLE", "腾讯微博");
			startActivity(intent);
				

			}
		});
		
	}

	


	private void Mydialog_erweima(String string, String queding,
			String quxiao) {
		// The right button and the close button only dismiss. Only the left button leaves the app.
		MyDialog_erweima.DialogClickListener dialogClickListener = new MyDialog_erweima.DialogClickListener() {

			@Override
			public void onRightBtnClick(Dialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onLeftBtnClick(Dialog dialog) {
				dialog.dismiss();
				try {
					// Any exception from looking up or starting the package's launch intent is
					// caught, and the toast is shown instead.
					Intent intent = getPackageManager()
							.getLaunchIntentForPackage("com.tencent.mm");
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(
							getApplicationContext(),
							"没有找到微信程序，请首先安装！",
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onguanbiBtnClick(Dialog dialog) {
				dialog.dismiss();

			}

		};
		MyDialog_erweima dialog = new MyDialog_erweima(
				this,
				R.style.MyDialog_erweima,
				string, queding, quxiao,
				dialogClickListener);
		dialog.show();
	}

	private void Mydialog_12348(String string, String queding,
			String quxiao) {
		MyDialog_12348.DialogClickListener dialogClickListener = new MyDialog_12348.DialogClickListener() {

			@Override
			public void onRightBtnClick(Dialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onLeftBtnClick(Dialog dialog) {
				dialog.dismiss();
				// Uses the CALL action rather than DIAL, so the number is dialled directly instead
				// of being prefilled in the dialer. The dialog is dismissed before the call
				// starts.
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:12348"));
				startActivity(phoneIntent);

			}

	
		};
		MyDialog_12348 dialog = new MyDialog_12348(this, R.style.MyDialog_12348,
				string, queding, quxiao,
				dialogClickListener);
		dialog.show();
	}

}
