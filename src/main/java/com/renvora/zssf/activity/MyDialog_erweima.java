/*
 * MyDialog with the dialog_erweima layout in place of the default; text, buttons and click
 * handling are inherited unchanged.
 */
package com.renvora.zssf.activity;

import android.content.Context;

import com.renvora.zhangshangsifa.R;

/**
 * 微信咨询的提示框：MyDialog加上二维码
 */
public class MyDialog_erweima extends MyDialog {

	public MyDialog_erweima(Context context, int theme, String content, String leftText, String rightText,
			DialogClickListener listener) {
		super(context, theme, content, leftText, rightText, listener);
		// Assigned after super returns, which still works because MyDialog reads layoutId only in
		// onCreate.
		layoutId = R.layout.dialog_erweima;
	}
}
