/*
 * Full-screen launch screen that fades in, checks for a network connection and the app version,
 * then either offers an update or moves on to ZssfMainActivity. With no connection it shows a
 * non-cancelable dialog whose only button finishes the activity. Otherwise a worker thread runs
 * GetVersion and posts a Message to versionHandler on the main thread. The handler stamps endtime
 * and either shows the update prompt or calls selfDelay, which waits out the rest of a four-second
 * minimum before starting the main screen. starttime and endtime are the shared state that enforce
 * that minimum.
 */
package com.renvora.zssf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.renvora.plat.data.GlobalData;
import com.renvora.plat.util.ConnectionDetector;
import com.renvora.plat.util.Tools;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.dataopt.GetVersion;

public class splashactivity extends Activity{
	/**
	 * Minimum time the splash stays up, 4000 ms, measured from starttime to the moment the version
	 * result is handled.
	 */
	private final int Delay_Timer=1000*4;
	private Long starttime=System.currentTimeMillis();
	private Long endtime=System.currentTimeMillis();
	public String updateurl="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		View view = View.inflate(this, R.layout.splash, null);
		setContentView(view);

		// 渐变展示启动屏
		AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1.0f);
		fadeIn.setDuration(2000);
		view.startAnimation(fadeIn);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {
			 
			@Override
			public void onAnimationEnd(Animation arg0) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});
		ConnectionDetector nDetector=new ConnectionDetector(this);
		if(!nDetector.isConnectingToInternet() ){
			new AlertDialog.Builder(this).setCancelable(false).setTitle("网络错误")
			.setMessage("没有发现网络连接，请连接\r\n网络后再启动本程序")
			.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					splashactivity.this.finish();
					dialog.dismiss();
				}
			}).show();			
		}else{
			startVersionCheck();
			if(Const.PUSH_TYPE==1){
				Tools.startBaiduPush(this);
			}
		}
	}
	/**
	 * Back is ignored, so the version check and the delayed start cannot be skipped from this
	 * screen.
	 */
	@Override
    public void onBackPressed() {  
        //启动屏不响应返回键
    }
	private Handler versionHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			endtime=System.currentTimeMillis();
			switch(msg.what){
				case 0:
					if(msg.arg1 ==1){
						DownNewVersion();
					}else{
						selfDelay();
					}
				break;
				default:
					selfDelay();
				break;
			}
		};
	};

	private void selfDelay()
	{
		// The remaining wait is Delay_Timer minus the elapsed time, with a floor of 1 ms. For
		// example, a check that took 1500 ms leaves a 2500 ms delay. A check that took 5000 ms
		// would give a negative value, so 1 ms is used instead.
		Long delayLong=(Delay_Timer-(endtime-starttime)<0?1:(Delay_Timer-(endtime-starttime)));
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent myIntent;
				myIntent = new Intent(splashactivity.this, ZssfMainActivity.class);
				
				startActivity(myIntent);
				splashactivity.this.finish();
			}
		}, delayLong);
	}
	
	private void startVersionCheck(){
		starttime=System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetVersion versionchecker=new GetVersion();
				versionchecker.areaid="1";
				Boolean bRet=versionchecker.RunData();
				// 传递消息
				Message msg = versionHandler.obtainMessage();
				// what is 0 when RunData succeeded and 1 when it failed. The handler goes to
				// DownNewVersion only when what is 0 and arg1 is 1; every other combination goes
				// to selfDelay.
				msg.what = (bRet?0:1);
				msg.arg1 = 0;
				if (bRet==true && !(versionchecker.clientversion.equals(""))) {
					Log.e("splashactivity", versionchecker.clientversion);
					// A server version equal to the literal "2.0" skips parsing. Otherwise both
					// versions are compared as doubles. A server "2.1" is greater than 2.0, so
					// arg1 becomes 1 and updateurl is stored. A server "1.9" or an unparsable
					// string leaves arg1 at 0, and startup continues normally.
					if(!"2.0".equals(versionchecker.clientversion)){
						try{
							Double appVersion=Double.valueOf("2.0");
	                        Double serverVersion=Double.valueOf(versionchecker.clientversion);
							if(serverVersion >appVersion){
								msg.arg1 = 1;
								updateurl=versionchecker.updateurl;
							}						
						}catch(Exception e)
						{
							Log.e("splashactivity", "" + e.getMessage());
						}
					}
				}				
				msg.sendToTarget();
			}
		}).start();
	}
	private void DownNewVersion()
    {
    	new AlertDialog.Builder(this).setCancelable(false)
		.setTitle("提示")
		.setMessage("是否下载最新版本软件？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				UpdateFile2();
				// After UpdateFile2 hands the download URL to an ACTION_VIEW activity, the splash
				// finishes, so the main screen is not opened on this path.
				splashactivity.this.finish();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Declining the update stamps endtime again, so the time spent reading the dialog
				// counts as elapsed. If the dialog stayed open long enough to use up the remaining
				// wait, selfDelay falls to its 1 ms floor.
				endtime=System.currentTimeMillis();
				selfDelay();
			}
		})
		.show();
    }
	private void UpdateFile2()
    {
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.setData(Uri.parse(this.updateurl)); 
		startActivity(intent); 
    }
    
}
