/*
 * Article screen that reuses the parent's WebView setup, then turns zoom off and lays the page out
 * in a single column.
 */
package com.renvora.zssf.activity;

import android.webkit.WebSettings;

/**
 * 文章页面：与 Web_public_Activity 相同，按单列排版显示文章正文，不缩放。
 */
public class Web_public_Activity_text extends Web_public_Activity {

	@Override
	protected void InitWebView() {
		// The parent's settings are applied first, so the calls below override its zoom choices.
		super.InitWebView();
		webview.getSettings().setSupportZoom(false);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
}
