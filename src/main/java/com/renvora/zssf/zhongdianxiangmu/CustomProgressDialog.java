/*
 * Builds a centered loading dialog: createDialog applies the CustomProgressDialog style and the
 * customprogressdialog layout, then sets the window gravity, and hands back a dialog the caller
 * shows and dismisses itself.
 */
package com.renvora.zssf.zhongdianxiangmu;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.renvora.zhangshangsifa.R;

//加载中的进度框：页面或数据加载时显示
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}
}
