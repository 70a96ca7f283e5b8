/*
 * Shows the in-bureau leave report web page in a WebView titled 局内请假报表, with the top-right button
 * hidden.
 */
package com.renvora.zssf.kaoqinguanli;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

public class QingjiajiluActivity extends AbstractCwdtActivity{

	private WebView web_detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nj_policydetail_main);
		
        SetAppTitle("局内请假报表");	
		this.PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		web_detail = (WebView)findViewById(R.id.web_detail);
		web_detail.loadUrl("http://203.0.113.10:9001/Interface/AskLeaveLogReport.aspx");

	}

}
