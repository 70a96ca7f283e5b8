package com.renvora.zssf.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renvora.zhangshangsifa.R;

/**
 * 微信咨询的提示框：二维码、一段文字、左右两个按钮和关闭按钮
 */
public class MyDialog_erweima extends Dialog {

	public interface DialogClickListener {
		void onLeftBtnClick(Dialog dialog);

		void onRightBtnClick(Dialog dialog);

		void onguanbiBtnClick(Dialog dialog);
	}

	private String content;
	private String leftText;
	private String rightText;
	private DialogClickListener listener;

	public MyDialog_erweima(Context context, int theme, String content, String leftText, String rightText,
			DialogClickListener listener) {
		super(context, theme);
		this.content = content;
		this.leftText = leftText;
		this.rightText = rightText;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_erweima);
		((TextView) findViewById(R.id.tv_restinfo_pop_tel_content)).setText(content);
		TextView btnLeft = (TextView) findViewById(R.id.dialog_textViewID);
		TextView btnRight = (TextView) findViewById(R.id.dialog_textViewID1);
		btnLeft.setText(leftText);
		btnRight.setText(rightText);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLeftBtnClick(MyDialog_erweima.this);
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRightBtnClick(MyDialog_erweima.this);
			}
		});
		findViewById(R.id.guanbi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onguanbiBtnClick(MyDialog_erweima.this);
			}
		});
	}
}
