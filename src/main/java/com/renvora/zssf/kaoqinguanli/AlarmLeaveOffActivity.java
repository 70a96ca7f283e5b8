/*
 * Full-screen reminder for a leave record that is about to end and has not yet been closed. On
 * creation it fills a dialog layout with no title bar and posts an insistent notification whose
 * sound repeats until it is cancelled. It also turns the screen on and holds it with a wake lock,
 * and schedules a timer that silences the notification after 30 seconds. Both buttons and the back
 * key cancel the notification, and one button also opens the leave list. onDestroy stops the timer
 * and releases the wake lock.
 */
package com.renvora.zssf.kaoqinguanli;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zssf.data.Const;

import java.util.Timer;
import java.util.TimerTask;

public class AlarmLeaveOffActivity extends Activity{
	private NotificationManager notifyManager;
	private Button btn_shutdownalarm,btn_gotoleaveoff;
	private TextView tv_contentTextView;
	private PowerManager.WakeLock mPowerWakeLock;
	public Timer stopnotifyTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, so it comes first in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //设置对话框为无标题框
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nsdk_layout_dialog); //设置窗口的布局文本
		initLayout();
		initNotify();// 初始化 通知
		openScreen();
		StartTimerToStopNotify();
	}
	private void initNotify() {
		notifyManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification=new Notification();
		// FLAG_INSISTENT makes the sound loop until the notification is cancelled, which is why
		// the buttons, the back key, the timer and onDestroy all call cancelNotify.
		notification.flags|=Notification.FLAG_INSISTENT;
		notification.sound=Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "20");	
		notifyManager.notify(Const.NOTIFY_LEAVEOFF, notification);
	}

	private void initLayout() {
		tv_contentTextView= (TextView) findViewById(R.id.nav_hud_gps_status);
		btn_shutdownalarm = (Button) findViewById(R.id.navi_hud_loading);
		btn_gotoleaveoff = (Button) findViewById(R.id.navi_hud_gps_hint);
		tv_contentTextView.setText("您有即将到期的请假记录尚未销假，请及时销假！"); //设置显示的内容
		btn_shutdownalarm.setOnClickListener(new View.OnClickListener() {  //添加对话框按钮事件
			
			@Override
			public void onClick(View v) {
				cancelNotify();
				finish();
			}
		});
		btn_gotoleaveoff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelNotify();
				Intent intent = new Intent(AlarmLeaveOffActivity.this, AskLeaveListActivity.class); 
				intent.putExtra(AbstractCwdtActivity.APP_TITLE, "销假请假");
				startActivity(intent);
				finish();
			}
		});
	}
	@Override
	public void onBackPressed() {
		cancelNotify();
		super.onBackPressed();
	}
	private void cancelNotify() {
		// notifyManager is set in initNotify, and this check makes a cancel before that point do
		// nothing.
		if (notifyManager!=null) {
			notifyManager.cancel(Const.NOTIFY_LEAVEOFF);
		}
	}
	private void StartTimerToStopNotify() {
		// The task runs on the timer's own thread 30000 ms later, so the sound stops after 30
		// seconds even if nobody touches the dialog.
		stopnotifyTimer=new Timer();
		stopnotifyTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				cancelNotify();
			}
		}, 30000);
	}
	@Override
	protected void onDestroy() {
		if (stopnotifyTimer != null) {
			stopnotifyTimer.cancel();
			cancelNotify();
		}
		releaseLock();
		super.onDestroy();
	}
	private void openScreen() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);   
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
		// ON_AFTER_RELEASE keeps it lit for a while after releaseLock.
		int flags = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE;  
		mPowerWakeLock = pm.newWakeLock(flags, "AlarmTiShiActivity");  
		mPowerWakeLock.acquire();  
	}
	private void releaseLock() {
		try {
			if (mPowerWakeLock != null ) mPowerWakeLock.release();
		} catch (Exception e) {
			Log.e("AlarmTiShiActivity", "" + e.getMessage());
		}
	}
}
