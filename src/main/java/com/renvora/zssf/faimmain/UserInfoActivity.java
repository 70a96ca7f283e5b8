/*
 * Account menu whose rows depend on whether Const.curUserInfo has an account. A logged-in user
 * sees their account, bookings and logout rows, a guest sees login and register, and both see
 * about. InitAdapter rebuilds datas and notifies GroupListAdapter2; it runs on creation, on any
 * activity result, and when "BROADCAST_LOGIN_SUCCESS" arrives. A row's click handler chooses its
 * action from the row's text: a login, registration or profile screen, an about dialog, or a
 * confirmed logout that resets the stored and in-memory user and closes the screen.
 */
package com.renvora.zssf.faimmain;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.GlobalData;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.LoginActivity;
import com.renvora.zssf.farmui.FarmEditUserInfoActivity;
import com.renvora.zssf.farmui.FarmRegistActivity;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends AbstractCwdtActivity {

	/**
	 * Row labels in display order. The adapter reads this list directly, so every change has to be
	 * followed by notifyDataSetChanged.
	 */
	private List<String> datas = new ArrayList<String>();
	private ListView listView;
	private GroupListAdapter2 grouplistAdapter;
	/**
	 * Rebuilds the rows when a login-success broadcast arrives, so the menu switches from guest
	 * rows to account rows without reopening the screen.
	 */
	public class LoginSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			InitAdapter();
		}
		
	}
    private LoginSuccessReceiver loginsucReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sys_config);
		PrepareComponents();
		
		LinearLayout include1=(LinearLayout) findViewById(com.baidu.navisdk.R.id.navi_dialog_root);
		include1.setVisibility(View.GONE);
		
		this.btn_TopRightButton.setVisibility(View.GONE);
		grouplistAdapter = new GroupListAdapter2();

		listView = (ListView) findViewById(R.id.fourthlistview);
		listView.setAdapter(grouplistAdapter);
		
		// The receiver is registered only after the adapter is set, so a broadcast that calls
		// InitAdapter finds grouplistAdapter ready.
		registreceiver();
		InitAdapter();
	}

	@Override
	protected void onDestroy() {
		UnRegisterRev();
		super.onDestroy();
	}

	private void InitAdapter() {
		// Clearing first stops repeated calls from duplicating rows. A logged-in user then gets
		// four rows (account, bookings, logout, about) and a guest gets three.
		datas.clear();

		String currentUserPhone = Const.curUserInfo.UserAccount;
		if (currentUserPhone != null && !currentUserPhone.isEmpty()) {
			datas.add("当前用户：" + currentUserPhone);
			datas.add("我的预约");
			datas.add("注销");
		} else {
			datas.add("登录");
			datas.add("注册");
		}
		datas.add("关于");

		grouplistAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Every result rebuilds the rows, whatever the request or result code, so changes to
	 * Const.curUserInfo are picked up.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		InitAdapter();
		super.onActivityResult(requestCode, resultCode, data);
	}


	private void registreceiver() {

		loginsucReceiver = new LoginSuccessReceiver();
		IntentFilter logIntentFilter = new IntentFilter(
				"BROADCAST_LOGIN_SUCCESS");
		registerReceiver(loginsucReceiver, logIntentFilter);
	}

	private void UnRegisterRev() {
		if (loginsucReceiver != null) {
			unregisterReceiver(loginsucReceiver);
		}
	}

	public class GroupListAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return UserInfoActivity.this.datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view;
			// The background layout depends on position. With more than one row, the first uses
			// the top layout, the last the bottom layout and the rest the middle layout; a single
			// row uses the single layout. For example, a guest's three rows get top, middle and
			// bottom.
			if (datas.size() > 1) {
				if (position == 0) {
					view = View.inflate(UserInfoActivity.this,
							R.layout.list_item_top, null);
				} else if (position == datas.size() - 1) {
					view = View.inflate(UserInfoActivity.this,
							com.renvora.yxplatform.R.layout.list_item_bottom, null);
				} else {
					view = View.inflate(UserInfoActivity.this,
							R.layout.list_item_middle, null);
				}
			} else {
				view = View.inflate(UserInfoActivity.this,
						R.layout.list_item_single, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.grouptitle);
			tv.setText(datas.get(position));

			// The listener sits on the TextView, and the branch taken depends on the label text,
			// not on the row position.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					TextView selfview = (TextView) v;

					final String strText = selfview.getText().toString();
					// Login, register, current-user and bookings rows are matched with startsWith,
					// while about and logout are matched with equals.
					if (strText.startsWith("登录")) {
						Intent intent = new Intent(UserInfoActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else if (strText.equals("反馈意见")) {

					} else if (strText.equals("关于")) {
						
						new AlertDialog.Builder(UserInfoActivity.this)					
						.setCancelable(false)
						.setTitle("关于")
						.setMessage("版本：2.0\r\n版权所有：示例科技")
						.setPositiveButton("关闭",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
					}else if(strText.equals("注销")){
						// Logout only happens after the user confirms in this dialog; the negative
						// button just closes it.
						new AlertDialog.Builder(UserInfoActivity.this).setMessage("确认要注销吗？")
						.setCancelable(false)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
					.setPositiveButton("注销", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							
							// Saves "{}" so the next MainTabActivity start restores an empty user.
							// The in-memory users are replaced too, and the logout broadcast tells
							// listeners before this screen closes.
							GlobalData.SetSharedData("userinfo", "{}");
							Const.strUserID="0";
							com.renvora.zssf.data.Const.curUserInfo = new com.renvora.zssf.dataopt.zssf_single_userinfo_Date();

						    Const.curUserInfo=new fm_single_userinfo_Data();
							Tools.SendBroadCast(UserInfoActivity.this,
									"BROADCAST_LOGOUT_SUCCESS");	
							finish();
						}
					}).show();
					}
					else if (strText.startsWith("当前用户")) {
						Intent intent = new Intent(UserInfoActivity.this,
								FarmEditUserInfoActivity.class);
						startActivity(intent);
					} else if (strText.startsWith("注册")) {
						Intent intent = new Intent(UserInfoActivity.this,
								FarmRegistActivity.class);
						startActivity(intent);
					} else if (strText.startsWith("我的预约")) {
						
					}
				}
			});
			return view;
		}
	}
}
