package com.renvora.plat.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvora.yxplatform.R;

/**
 * 所有界面的基类：顶部栏(top_bar)的标题、返回按钮和右侧按钮，参数和进度框
 */
public abstract class AbstractCwdtActivity extends Activity {
	public static final String APP_TITLE = "cntitle";	// 标题参数
	public String LogTag = getClass().getSimpleName();
	public Bundle baseBundle;		// 界面参数
	public String strCurrentPage = "1";	// 当前页
	public Button btn_TopRightButton;
	public Button btn_TopLeftButton;
	public ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseBundle = getIntent().getExtras();
		if (baseBundle == null) {
			baseBundle = new Bundle();
		}
	}

	/**
	 * 设置布局之后调用，准备顶部栏
	 */
	public void PrepareComponents() {
		btn_TopRightButton = (Button) findViewById(R.id.editbutton);
		btn_TopLeftButton = (Button) findViewById(R.id.quxiaobutton);
		if (btn_TopLeftButton != null) {
			btn_TopLeftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void SetAppTitle(String title) {
		TextView tvTitle = (TextView) findViewById(R.id.apptitle);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	public View getView(int id) {
		return findViewById(id);
	}

	public void showProgressDialog(String title, String msg) {
		closeProgressDialog();
		progressDialog = ProgressDialog.show(this, title, msg, true, true);
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
