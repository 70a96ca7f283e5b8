/*
 * Builds a titleless message dialog from the layout in layoutId. It fills in the text and the two
 * button labels given to the constructor, and passes left, right and close clicks, together with
 * this dialog, to the DialogClickListener. The layout is read only in onCreate, so a subclass may
 * replace layoutId in its constructor before the dialog is first shown.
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
 * 提示框：一段文字，左右两个按钮和关闭按钮，点击结果交给DialogClickListener。
 * 右按钮文字为空时只显示左按钮。
 */
public class MyDialog extends Dialog {

	public interface DialogClickListener {
		void onLeftBtnClick(Dialog dialog);

		void onRightBtnClick(Dialog dialog);

		void onguanbiBtnClick(Dialog dialog);
	}

	/**
	 * Protected and not final so a subclass can point onCreate at another layout with the same
	 * view ids; it must be set before the dialog is created.
	 */
	protected int layoutId = R.layout.dialog;
	private String content;
	private String leftText;
	private String rightText;
	private DialogClickListener listener;

	public MyDialog(Context context, int theme, String content, String leftText, String rightText,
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
		setContentView(layoutId);
		TextView tvContent = (TextView) findViewById(R.id.tv_restinfo_pop_tel_content);
		TextView btnLeft = (TextView) findViewById(R.id.dialog_textViewID);
		TextView btnRight = (TextView) findViewById(R.id.dialog_textViewID1);
		View shu = findViewById(R.id.shu);
		View guanbi = findViewById(R.id.guanbi);
		tvContent.setText(content);
		btnLeft.setText(leftText);
		btnRight.setText(rightText);
		// Null and empty right text are treated alike, and the divider view shu is hidden along
		// with the button.
		if (rightText == null || rightText.equals("")) {
			btnRight.setVisibility(View.GONE);
			shu.setVisibility(View.GONE);
		}
		// The listener is called without a null check, so one must be passed in for any button to
		// work; closing the dialog is left to the listener.
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLeftBtnClick(MyDialog.this);
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRightBtnClick(MyDialog.this);
			}
		});
		guanbi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onguanbiBtnClick(MyDialog.this);
			}
		});
	}
}
