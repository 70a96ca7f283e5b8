/*
 * Screen for linking a document-system account. On open it asks whether the current user is
 * already bound and shows the answer in lbl_state. The submit button sends the entered account and
 * password, and the outcome is shown in a toast. The two requests answer through separate
 * handlers.
 */
package com.renvora.zssf.innerdoc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

//公文系统账号：查看是否已绑定，绑定公文系统的账号和密码
public class JngsInnerAccountBindActivity extends AbstractCwdtActivity {
	private EditText edt_account;
	private EditText edt_password;
	private Button btn_submit;
	private TextView lbl_state;

	@SuppressLint("HandlerLeak")
	private Handler isbindedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lbl_state.setText(msg.arg1 == 0 ? "已绑定" : "未绑定");
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler bindHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			btn_submit.setEnabled(true);
			if (msg.arg1 == 0) {
				lbl_state.setText("已绑定");
				Tools.ShowToast(JngsInnerAccountBindActivity.this, "绑定成功");
			} else {
				Tools.ShowToast(JngsInnerAccountBindActivity.this, "绑定失败，请检查账号和密码");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_innerdoc_accountbind);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		String title = baseBundle.getString(APP_TITLE);
		SetAppTitle(title == null ? "公文系统账号" : title);
		edt_account = (EditText) findViewById(R.id.edt_account);
		edt_password = (EditText) findViewById(R.id.edt_password);
		lbl_state = (TextView) findViewById(R.id.lbl_state);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed, but the password is kept exactly as typed.
				String account = edt_account.getText().toString().trim();
				String pass = edt_password.getText().toString();
				if (account.equals("") || pass.equals("")) {
					Tools.ShowToast(JngsInnerAccountBindActivity.this, "请输入账号和密码");
					return;
				}
				// The button stays disabled until bindHandler answers, so repeated taps cannot
				// send duplicate bind requests.
				btn_submit.setEnabled(false);
				jngs_innerdoc_bind_account bind = new jngs_innerdoc_bind_account();
				bind.account = account;
				bind.pass = pass;
				bind.dataHandler = bindHandler;
				bind.RunDataAsync();
			}
		});
		// The status check starts at once and may still be running when the user submits a bind.
		jngs_innerdoc_isbinded isbinded = new jngs_innerdoc_isbinded();
		isbinded.dataHandler = isbindedHandler;
		isbinded.RunDataAsync();
	}
}
