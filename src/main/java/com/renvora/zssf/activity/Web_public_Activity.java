/*
 * Shows the page named by the URL extra in a WebView with JavaScript and zoom on, under the title
 * from the TITLE extra. Subclasses change the screen through the getLayoutId and InitWebView
 * hooks, which onCreate calls in that order.
 */
package com.renvora.zssf.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvora.plat.util.HttpConnection;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

/**
 * 公共网页页面：显示 URL 参数给出的网页，标题取 TITLE 参数。
 */
public class Web_public_Activity extends AbstractCwdtActivity {
	/**
	 * Intent extra keys read in onCreate: callers put the page address under URL and the title
	 * under TITLE.
	 */
	public static final String EXT_URL = "URL";
	public static final String EXT_TITLE = "TITLE";
	protected String currentUrl;
	protected WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		PrepareComponents();
		if (btn_TopRightButton != null) {
			btn_TopRightButton.setVisibility(View.GONE);
		}
		// Without a URL the WebView is never looked up, so webview stays null; onBackPressed
		// checks for that.
		currentUrl = getIntent().getStringExtra(EXT_URL);
		SetAppTitle(getIntent().getStringExtra(EXT_TITLE));
		// 没有网址时不加载
		if (currentUrl != null) {
			InitWebView();
			// The extra is passed through HttpConnection.toServerUrl before it is loaded.
			webview.loadUrl(HttpConnection.toServerUrl(currentUrl));
		}
	}

	/** 页面布局：带顶部标题栏 */
	protected int getLayoutId() {
		// Subclasses override this; any layout returned must contain a WebView with id webview for
		// InitWebView.
		return R.layout.publicactivity_web;
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void InitWebView() {
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		// 页面内的链接仍在本页面打开
		webview.setWebViewClient(new WebViewClient());
	}

	@Override
	public void onBackPressed() {
		// 网页可以后退时先后退网页
		if (webview != null && webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
