/*
 * Screen that shows a bundled HTML page from the app's assets in a WebView with JavaScript enabled
 * and both scroll bars hidden; halllistActivity's help icon listener opens it.
 */
package com.renvora.zssf.yuyuepaidui;

import android.os.Bundle;
import android.webkit.WebView;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

public class helpweb extends AbstractCwdtActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpweb);
		PrepareComponents();

		WebView xuzhi = (WebView) findViewById(R.id.webload);

		xuzhi.getSettings().setJavaScriptEnabled(true);
		xuzhi.requestFocus();
		xuzhi.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		xuzhi.setHorizontalScrollBarEnabled(false);
		xuzhi.setVerticalScrollBarEnabled(false);
		xuzhi.loadUrl("file:///android_asset/yuyuexuzhi.html");

	}
}
