/*
 * Shows a page from a URL passed in the launching bundle. onCreate reads EXT_URL and the title
 * from baseBundle and, only when the URL is non-null, calls InitWebView and loads the result of
 * HttpConnection.toServerUrl. InitWebView enables JavaScript and applies the zoom and
 * initial-scale extras.
 */
package com.renvora.zssf.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renvora.plat.util.HttpConnection;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

public class ShowInWebActivity extends AbstractCwdtActivity {
	private String currentUrl; 
	private ProgressDialog pdialog;
	/**
	 * Names of the bundle extras a caller puts in baseBundle to set the URL, initial scale and
	 * zoom support.
	 */
	public static String EXT_URL="EXT_URL";
	public static String EXT_INIT_SCALE="EXT_INIT_SCALE";
	public static String EXT_SUPPORT_ZOOM="EXT_SUPPORT_ZOOM";
	private WebView webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_in_web);
		this.PrepareComponents();
		currentUrl = baseBundle.getString(EXT_URL);
		// 设置标题
		this.SetAppTitle(baseBundle.getString(this.APP_TITLE));
		btn_TopRightButton.setVisibility(View.GONE);
		// With no URL, the WebView is neither configured nor loaded, so only the title bar
		// appears.
		if(currentUrl!=null){
			
			InitWebView();
			webview.loadUrl(HttpConnection.toServerUrl(currentUrl));
		}
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void InitWebView(){
		
		webview=(WebView)this.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Missing keys read as false and 0, which disables zoom support and skips setInitialScale.
		boolean isSupportZoom = baseBundle.getBoolean(EXT_SUPPORT_ZOOM);
    	  int iScale=baseBundle.getInt(EXT_INIT_SCALE);
		webview.getSettings().setSupportZoom(isSupportZoom);
		// Built-in zoom controls are turned on whatever EXT_SUPPORT_ZOOM says.
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The scale is a percentage; for example, 150 opens the page at 150%, while 0 or a
		// negative value keeps the WebView default.
		if(iScale>0){
			webview.setInitialScale(iScale);
		}
	}
}
