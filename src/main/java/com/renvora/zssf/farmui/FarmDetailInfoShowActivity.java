/*
 * Displays a single passed-in text on a screen with the top-right button hidden; both the title
 * and the text are read from baseBundle by key.
 */
package com.renvora.zssf.farmui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.renvora.plat.view.AbstractCwdtActivity;

public class FarmDetailInfoShowActivity extends AbstractCwdtActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nsdk_layout_rg_route_desc_window);
		this.PrepareComponents();
		
		btn_TopRightButton.setVisibility(View.GONE);
		this.SetAppTitle(this.baseBundle.getString(APP_TITLE));	
		
		// The text comes from the "info" extra.
		TextView txt_info = (TextView) this.findViewById(R.id.bnav_rg_enlargeroadmap_layout);
		String strInfo = this.baseBundle      	.getString("info");   
		
		
		
		// If the "info" key is absent, getString returns null and the view shows empty text.
		txt_info.setText(strInfo);
		
	}	
	
}
