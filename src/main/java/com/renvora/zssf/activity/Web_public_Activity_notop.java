/*
 * Same web page screen using the web_public_notop layout, which must still hold the webview
 * WebView.
 */
package com.renvora.zssf.activity;

import com.renvora.zhangshangsifa.R;

/**
 * 无顶部标题栏的网页页面（网页自带导航，如在线申请）。
 */
public class Web_public_Activity_notop extends Web_public_Activity {

	@Override
	protected int getLayoutId() {
		return R.layout.web_public_notop;
	}
}
