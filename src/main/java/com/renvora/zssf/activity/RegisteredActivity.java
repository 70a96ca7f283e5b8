/*
 * Runs a registration form with nickname, phone and two password fields. The submit button
 * validates them in order, then submitRegisteredInfo shows a blocking progress dialog and starts
 * fm_user_Registered with loginHandler as its dataHandler. loginHandler dismisses the dialog and,
 * when arg1 is 0, parses msg.obj as a numeric result code to choose a toast. Every outcome leaves
 * this screen open.
 */
package com.renvora.zssf.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.dataopt.fm_user_Registered;

public class RegisteredActivity extends AbstractCwdtActivity {

	private EditText etphone;
	private EditText etpassword;
	private EditText etpasswordagain;
	private String strPwd;
	private String strPwdagain;
	private String strPhone;

	/**
	 * Tag used when loginHandler logs a parse failure.
	 */
	public String LogTag = getClass().getSimpleName();
	private Button btn_submit;
	private ProgressDialog progressdialog;
	private EditText nicheng;
	private String nicheng_t;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registered);

		// 引用父类提供组件
		this.PrepareComponents();
		SetAppTitle("用户注册");
		btn_TopRightButton.setVisibility(View.GONE);
		nicheng = (EditText)findViewById(R.id.nicheng);
		etphone = (EditText) findViewById(R.id.userphone);
		etpassword = (EditText) findViewById(R.id.password);
		etpasswordagain = (EditText) findViewById(R.id.passwordagain);
		btn_submit = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_remain_dist);

		// All four focus listeners swap the same two backgrounds: shape_down while the field has
		// focus and shape_edittext otherwise.
		etphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					etphone.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_down));
				} else {
					etphone.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_edittext));
				}

			}
		});
		
		nicheng.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					nicheng.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_down));
				} else {
					nicheng.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_edittext));
				}

			}
		});
		
		etpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					etpassword.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_down));
				} else {
					etpassword.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_edittext));
				}

			}
		});
		etpasswordagain.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					etpasswordagain.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_down));
				} else {
					etpasswordagain.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_edittext));
				}

			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				strPhone = etphone.getText().toString();
				strPwd = etpassword.getText().toString();
				strPwdagain = etpasswordagain.getText().toString();
				nicheng_t = nicheng.getText().toString();
				// The order is nickname, phone, password, confirmation, then equality. For
				// example, "abc" and "abd" pass every empty check and stop at the mismatch toast.
				if (nicheng_t.equals("")) {
					Tools.ShowToast("请输入昵称");
				} else if (strPhone.equals("")) {
					Tools.ShowToast("请输入用户名");
				} else if (strPwd.equals("")) {
					Tools.ShowToast("请输入用户密码");
				
				} else if (strPwdagain.equals("")) {
					// An empty confirmation field reuses the password prompt text.
					Tools.ShowToast("请输入用户密码");
					
				} else if (!strPwd.equals(strPwdagain)) {
					Tools.ShowToast("两次输入的密码不一致，请重新输入");
				}else {
					submitRegisteredInfo();

				}

			}
		});

	}

	/**
	 * 注册事件
	 */
	protected void submitRegisteredInfo() {
		progressdialog = ProgressDialog.show(this, "稍等片刻", "正在处理数据.......", true);
		// Only the first password is sent; the confirmation field is used only for the equality
		// check.
		fm_user_Registered userLogin = new fm_user_Registered();
		userLogin.account = strPhone;
		userLogin.pass = strPwd;
		userLogin.nicheng = nicheng_t;
		userLogin.dataHandler = loginHandler;
		userLogin.RunDataAsync();

	}

	// 注册
	private Handler loginHandler = new Handler() {

		public void handleMessage(Message msg) {

			// Dismissed before any branch, so it closes for every arg1 value.
			progressdialog.dismiss();

			switch (msg.arg1) {
			case 0: {
				// 返回值大于等于1表示注册成功，-2表示用户名已存在
				try {
					// obj is expected to be a numeric String. A null or non-numeric value throws
					// and is only logged, with no toast.
					int result = Integer.parseInt((String)msg.obj);
					if(result>=1){
						// Traced: "3" gives this toast, "-2" gives the name-taken toast, and "0"
						// or "-1" gives the generic failure toast.
						Tools.ShowToast("注册成功，请返回登录！");
					}else{
						if(result == -2)
						Tools.ShowToast("用户名已被注册，请更换用户名重试！");
						else 
							Tools.ShowToast("注册失败，请重试！");
					}
					
				} catch (Exception e) {
					// Concatenating with "" turns a null message into the text "null", so a string
					// is always passed.
					Log.e(LogTag, "" + e.getMessage());
				}

				break;
			}

			case 1:
				Tools.ShowToast("注册失败，请重试!");
				break;

			default:
				break;
			}
		}
	};

}
