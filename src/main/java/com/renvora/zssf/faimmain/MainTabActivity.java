/*
 * Hosts the app's four-tab main screen after loading the saved user into Const.curUserInfo. With
 * no internet connection it shows a dialog that cannot be cancelled and whose only button closes
 * the activity, and no tabs are built. Otherwise it starts two background services and adds four
 * tabs tagged "A_TAB" to "D_TAB". It wires four radio buttons so that checking one switches the
 * tab, the title and nCurrentButton. The top-right button reads nCurrentButton to choose a refresh
 * broadcast, and a receiver kept for the activity's whole lifetime switches to the third tab on
 * request.
 */
package com.renvora.zssf.faimmain;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.renvora.plat.data.Const;
import com.renvora.plat.data.GlobalData;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.service.YxSocketService;
import com.renvora.plat.util.ConnectionDetector;
import com.renvora.zssf.activity.JngsMainActivity;
import com.renvora.zssf.service.notifyService;

public class MainTabActivity extends TabActivity implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	private TabHost mTabHost;

	private Intent mAIntent;
	private Intent mBIntent;
	private Intent mCIntent;
	private Intent mDIntent;
	private Button menuButton;

	SharedPreferences preferences;
	private TextView tvAppTitle;
	private LinearLayout topbar;

	/**
	 * Which radio button is selected, as set in onCheckedChanged: 0 for title_bar, 1 for
	 * content_message, 2 for bottom_bar and 3 for left_div. The menu button's click handler
	 * switches on this value.
	 */
	private int nCurrentButton = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Const.curUserInfo is replaced with a fresh object rather than updated, so every screen
		// reading it sees the user parsed from the shared "userinfo" entry at this start.
		fm_single_userinfo_Data uInfo = new fm_single_userinfo_Data();
		uInfo.fromJsonStr(GlobalData.getSharedData("userinfo")
				.toString());
		Const.curUserInfo = uInfo;

		if (Const.curUserInfo.UserId.isEmpty()) {
			Const.curUserInfo.UserId = "1"; // 默认使用用户1的id
		}

		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(com.renvora.zhangshangsifa.R.layout.maintabs);

		topbar = (LinearLayout) findViewById(com.renvora.zhangshangsifa.R.id.topbar);
		// The receiver is registered before the network check, so onDestroy's unregister is valid
		// even on the path where the dialog closes the activity.
		registRecv();
		ConnectionDetector nDetector = new ConnectionDetector(this);
		// On this path mTabHost, menuButton and tvAppTitle stay null, and the non-cancelable
		// dialog's exit button is the only way out.
		if (nDetector.isConnectingToInternet() == false) {
			new AlertDialog.Builder(this)
					.setCancelable(false)
					.setTitle("网络错误")
					.setMessage("没有发现网络连接，请连接\r\n网络后再启动本程序")
					.setPositiveButton("退出",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									MainTabActivity.this.finish();
									dialog.dismiss();
								}
							}).show();
		} else {
			tvAppTitle = (TextView) findViewById(com.renvora.zhangshangsifa.R.id.apptitle);

			// These intents have to exist before setupIntent runs, because it passes them to the
			// tabs as their content.
			mAIntent = new Intent(this, RecommendActivity.class);
			mBIntent = new Intent(this, FarmSearchingActivity.class);
			mCIntent = new Intent(this, JngsMainActivity.class);
			mDIntent = new Intent(this, com.renvora.zssf.activity.UserInfoActivity.class);

			((RadioButton) findViewById(R.id.title_bar))
					.setOnCheckedChangeListener(this);
			((RadioButton) findViewById(R.id.content_message))
					.setOnCheckedChangeListener(this);
			((RadioButton) findViewById(R.id.bottom_bar))
					.setOnCheckedChangeListener(this);
			((RadioButton) findViewById(R.id.left_div))
					.setOnCheckedChangeListener(this);

			// 启动后台服务
			Intent serviceIntent = new Intent(this, YxSocketService.class);
			startService(serviceIntent);

			Intent serviceNotify = new Intent(this, notifyService.class);
			startService(serviceNotify);

			// setupIntent is where mTabHost is first assigned, so it has to run before the
			// mTabHost.setCurrentTab call below.
			setupIntent();

			menuButton = (Button) findViewById(com.renvora.zhangshangsifa.R.id.editbutton);
			menuButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Value 0 (the title_bar tab) sends nothing. Values 1, 2 and 3 each send their
					// own refresh action, and any other value is ignored.
					switch (nCurrentButton) {
					case 1:
						// 广播接受，并显示
						Intent myIntent = new Intent("cwdt_aactivity_refresh_data");
						MainTabActivity.this.sendBroadcast(myIntent);
						break;
					case 2:

						Intent myIntent1 = new Intent("cwdt_bactivity_refresh_data");
						MainTabActivity.this.sendBroadcast(myIntent1);
						break;
					case 3:
						Intent myIntent2 = new Intent("cwdt_dactivity_refresh_data");
						MainTabActivity.this.sendBroadcast(myIntent2);
						break;
					default:
						break;
					}
				}
			});

			// 默认在首页
			mTabHost.setCurrentTab(0);
			((RadioButton) findViewById(R.id.title_bar)).setChecked(true);

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only check events act. Uncheck events are ignored, so each selection is handled once,
		// for the button that became checked.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.title_bar:
				topbar.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
				tvAppTitle.setText("掌上农业");

				// Tags here have to match the ones added in setupIntent. For example, title_bar
				// shows "A_TAB", which setupIntent fills with the JngsMainActivity intent.
				mTabHost.setCurrentTabByTag("A_TAB");
				nCurrentButton = 0;
				menuButton
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_bg_net_refresh_newbie);

				break;

			case R.id.content_message:
				topbar.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
				mTabHost.setCurrentTabByTag("B_TAB");
				tvAppTitle.setText(R.style.BNDialog);
				nCurrentButton = 1;
				menuButton
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_bg_net_refresh_newbie);
				break;

			case R.id.left_div:
				topbar.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
				mTabHost.setCurrentTabByTag("D_TAB");
				tvAppTitle.setText(R.style.Dialog_Fullscreen_Title);
				nCurrentButton = 3;
				break;

			case R.id.bottom_bar:
				topbar.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
				mTabHost.setCurrentTabByTag("C_TAB");
				tvAppTitle.setText(R.style.Dialog_Fullscreen);
				menuButton.setBackgroundResource(com.renvora.yxplatform.R.drawable.xinjian1);
				nCurrentButton = 2;
				break;

			default:
				break;
			}
		}
	}

	/**
	 * The order of the addTab calls fixes tab indices used elsewhere: setCurrentTab(0) selects
	 * "A_TAB" and the receiver's setCurrentTab(2) selects "C_TAB". Each tab runs the activity of
	 * one intent: mCIntent fills the first tab, mAIntent the second, mBIntent the third and
	 * mDIntent the fourth.
	 */
	private void setupIntent() {
		this.mTabHost = getTabHost();
		mTabHost.addTab(buildTabSpec("A_TAB", com.renvora.yxplatform.R.string.homepage,
				com.renvora.zhangshangsifa.R.drawable.icon_1_n, mCIntent));
		mTabHost.addTab(buildTabSpec("B_TAB", R.style.Text_NextDist,
				com.renvora.yxplatform.R.drawable.icon_2_n, mAIntent));
		mTabHost.addTab(buildTabSpec("C_TAB", R.style.Dialog_Fullscreen,
				com.renvora.zhangshangsifa.R.drawable.icon_3_n, mBIntent));
		mTabHost.addTab(buildTabSpec("D_TAB",
				R.style.LocationProgressStyle, com.renvora.zhangshangsifa.R.drawable.icon_4_n, mDIntent));
	}

	/**
	 * The indicator text is resolved from resLabel through getString, and the tab body runs the
	 * given intent as its content.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return this.mTabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	private BroadcastReceiver changeTabPageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			try {
				// Any exception thrown while switching is swallowed by the empty catch below,
				// which leaves the current tab unchanged.
				if (intent.getAction().equals(
						"BROADCAST_CHANGEPAGETO_SEARCH") == true) {
					// Index 2 is "C_TAB". Checking bottom_bar afterwards fires onCheckedChanged,
					// which selects the same tab again and sets nCurrentButton to 2.
					mTabHost.setCurrentTab(2);
					((RadioButton) findViewById(R.id.bottom_bar))
							.setChecked(true);
				}

			} catch (Exception ex) {
			}
		}
	};

	@Override
	protected void onDestroy() {
		// This undoes registRecv from onCreate. The receiver field is assigned at construction and
		// never cleared, so the null check always passes.
		unregistRecv();
		super.onDestroy();
	}

	private void registRecv() {
		IntentFilter filterChangePage = new IntentFilter();
		filterChangePage.addAction("BROADCAST_CHANGEPAGETO_SEARCH");
		this.registerReceiver(this.changeTabPageReceiver, filterChangePage);
	}

	private void unregistRecv() {
		if (this.changeTabPageReceiver != null) {
			this.unregisterReceiver(this.changeTabPageReceiver);
		}
	}

}
