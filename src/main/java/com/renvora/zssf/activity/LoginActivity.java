/*
 * Runs the login screen: the submit button checks that the phone and password fields are filled,
 * then submitLoginInfo shows a blocking progress dialog and starts an fm_userLogin request with
 * loginHandler as its dataHandler. loginHandler dismisses that dialog and reads msg.arg1. On 0 it
 * takes the returned user record and copies it into Const.curUserInfo, shared data and the
 * platform Const fields, adds the user id to the push channel list, re-registers push tags and
 * closes the screen. getBaiduyuntuisongData separately merges chat dialog ids into the same
 * channel list, and the register button opens FarmRegistActivity.
 */
package com.renvora.zssf.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renvora.plat.data.GlobalData;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.dataopt.fm_userLogin;
import com.renvora.zssf.dataopt.zssf_single_userinfo_Date;
import com.renvora.zssf.farmui.FarmRegistActivity;
import com.renvora.zssf.util.HygsgshApplication;
import com.renvora.zssf.zixunhudong.get_chatgroup_Items;
import com.renvora.zssf.zixunhudong.singlebaiduyuntuisonglistItem;

import java.util.ArrayList;

public class LoginActivity extends AbstractCwdtActivity {

	private EditText etphone;
	private EditText etpassword;
	private String strPwd;
	private String strPhone;

	/**
	 * Built from the runtime class name and used as the tag when loginHandler logs a failed
	 * success path.
	 */
	public String LogTag = getClass ().getSimpleName ();
	private Button btn_submit;
	private ProgressDialog progressdialog;
	private Button btn_reg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView (R.layout.activity_login);

		// 引用父类提供组件
		this.PrepareComponents ();
		SetAppTitle("账户登录");
		btn_TopRightButton.setVisibility (View.GONE);
		etphone = (EditText) findViewById (R.id.userphone);
		etpassword = (EditText) findViewById (R.id.password);
		btn_reg = (Button) findViewById (R.id.btn_reg);
		btn_submit = (Button) findViewById (com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_remain_dist);

		// Both focus listeners work the same way: shape_down while the field has focus and
		// shape_edittext once it loses focus.
		etphone.setOnFocusChangeListener (new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					etphone.setBackgroundDrawable (getResources ().getDrawable (
							R.drawable.shape_down));
				} else {
					etphone.setBackgroundDrawable (getResources ().getDrawable (
							R.drawable.shape_edittext));
				}

			}
		});
		etpassword.setOnFocusChangeListener (new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					etpassword.setBackgroundDrawable (getResources ().getDrawable (
							R.drawable.shape_down));
				} else {
					etpassword.setBackgroundDrawable (getResources ().getDrawable (
							R.drawable.shape_edittext));
				}

			}
		});
		btn_submit.setOnClickListener (new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Stored in fields rather than passed on, because submitLoginInfo reads strPhone
				// and strPwd when it builds the request.
				strPhone = etphone.getText ().toString ();
				strPwd = etpassword.getText ().toString ();

				// Only the exact empty string is rejected, so " " passes. The phone is checked
				// first, so if both fields are empty only the user-name prompt appears.
				if (strPhone.equals ("")) {
					Tools.ShowToast ("请输入用户名");
				} else if (strPwd.equals ("")) {
					Tools.ShowToast ("请输入用户密码");
				} else {
					submitLoginInfo ();

				}

			}
		});

		btn_reg.setOnClickListener (btnregClickListener);

	}

	/**
	 * 登陆事件
	 */
	protected void submitLoginInfo() {
		// Indeterminate dialog; loginHandler dismisses it for every arg1 value, including the
		// ignored default case.
		progressdialog = ProgressDialog.show (this, "稍等片刻", "正在处理数据.......", true);
		fm_userLogin userLogin = new fm_userLogin ();
		userLogin.account = strPhone;
		userLogin.pass = strPwd;
		userLogin.dataHandler = loginHandler;
		userLogin.RunDataAsync ();

	}

	// 登录
	private Handler loginHandler = new Handler() {

		// Reached through the dataHandler set in submitLoginInfo; msg.arg1 selects the outcome and
		// msg.obj carries the user record on success.
		public void handleMessage(Message msg) {

			progressdialog.dismiss ();

			// 0 means success and 1 shows a retry toast; any other value only dismisses the
			// dialog.
			switch (msg.arg1) {
			case 0: {
				Tools.ShowToast ("登录成功，感谢您的使用");
				try {
					// The success toast is already shown by now. If msg.obj is null or of another
					// type, the catch below runs and the screen stays open.
					// Const.curUserInfo is set before the broadcast, so receivers that read it see
					// the new user. The shared data is only written after the broadcast.
					Const.curUserInfo = (zssf_single_userinfo_Date) msg.obj;
					Tools.SendBroadCast (getApplicationContext (), "BROADCAST_LOGIN_SUCCESS");

					// The whole record is stored as a JSON string, and the id is stored separately
					// under "userid".
					GlobalData.SetSharedData ("userinfo", Const.curUserInfo
							.toJsonObject ().toString ());
					GlobalData.SetSharedData ("userid", Const.curUserInfo.id);
					com.renvora.plat.data.Const.strUserID = Const.curUserInfo.id;
					com.renvora.plat.data.Const.curUserInfo.fromJson(Const.curUserInfo.toJsonObject());

					// Appended without the contains check that databaiduyuntuisongHandler applies
					// before adding an id.
					com.renvora.plat.data.Const.BD_Listend_channels.add (Const.curUserInfo.id);

					// The full channel list is sent every time, not just the new id.
					Tools.setBaiduTags (HygsgshApplication.getInstance_2 (),
							com.renvora.plat.data.Const.BD_Listend_channels);

					// Only reached if every step above completed without throwing.
					LoginActivity.this.finish ();

				} catch (Exception e) {
					Log.e (LogTag, e.getMessage ());
				}

				break;
			}

			case 1:
				Tools.ShowToast ("登录失败，请重试!");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * strCurrentPage comes from the parent class; the result arrives in
	 * databaiduyuntuisongHandler.
	 */
	protected void getBaiduyuntuisongData() {
		get_chatgroup_Items gzcsd = new get_chatgroup_Items ();
		gzcsd.currentPage = strCurrentPage;
		gzcsd.dataHandler = databaiduyuntuisongHandler;
		gzcsd.RunDataAsync ();

	}

	@SuppressLint("HandlerLeak")
	private Handler databaiduyuntuisongHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			try {
				@SuppressWarnings("rawtypes")
				ArrayList<singlebaiduyuntuisonglistItem> tmpArrayList = (ArrayList) msg.obj;
				for (int i = 0; i < tmpArrayList.size (); i++) {
					String dialogID = tmpArrayList.get (i).dialogId;

					// Keeps ids unique. For example, [u1] plus items d1, d1 and u1 becomes [u1,
					// d1], and the whole list is then re-registered even if nothing was added.
					if (!com.renvora.plat.data.Const.BD_Listend_channels.contains (dialogID)) {
						com.renvora.plat.data.Const.BD_Listend_channels.add (dialogID);
					}
				}

				// 重新推送
				Tools
						.setBaiduTags (HygsgshApplication.getInstance_2 (),
								com.renvora.plat.data.Const.BD_Listend_channels);

			} catch (Exception e) {
				Toast.makeText (LoginActivity.this, "获取推送列表出错！", Toast.LENGTH_SHORT).show ();
			}

		}
	};

	// 去注册
	private View.OnClickListener btnregClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Started on top of this activity, so the login screen stays in the back stack.
			Intent intent = new Intent(LoginActivity.this,FarmRegistActivity.class);
			startActivity(intent);
		}
	};
}
