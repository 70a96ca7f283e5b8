/*
 * Titleless two-button dialog using the dialog_12348 layout. onCreate fills the text and button
 * labels from the constructor arguments and passes each button click, with this dialog, to the
 * DialogClickListener. It has no close button and always shows the right button, even when its
 * text is empty.
 */
package com.renvora.zssf.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renvora.zhangshangsifa.R;

/**
 * 拨打12348热线的提示框：一段文字和左右两个按钮
 */
public class MyDialog_12348 extends Dialog {

	public interface DialogClickListener {
		void onLeftBtnClick(Dialog dialog);

		void onRightBtnClick(Dialog dialog);
	}

	private String content;
	private String leftText;
	private String rightText;
	private DialogClickListener listener;

	public MyDialog_12348(Context context, int theme, String content, String leftText, String rightText,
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
		setContentView(R.layout.dialog_12348);
		((TextView) findViewById(R.id.tv_restinfo_pop_tel_content)).setText(content);
		// These ids match MyDialog's layout, so dialog_12348 must define the same ones or the
		// lookups return null.
		TextView btnLeft = (TextView) findViewById(R.id.dialog_textViewID);
		TextView btnRight = (TextView) findViewById(R.id.dialog_textViewID1);
		btnLeft.setText(leftText);
		btnRight.setText(rightText);
		// Neither handler closes the dialog; the listener decides, and it must not be null.
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLeftBtnClick(MyDialog_12348.this);
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRightBtnClick(MyDialog_12348.this);
			}
		});
	}
}
