/*
 * Complaint and report screen: it inflates its layout, lets the base activity prepare the shared
 * components, then hides the top-right button and sets the title.
 */
package com.renvora.bigcompany;

import android.os.Bundle;
import android.view.View;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

//投诉举报（第一版代码只有此标题，界面不在其中）
public class JuBaoActivity extends AbstractCwdtActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toushuactivity);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		SetAppTitle("投诉举报");
	}
}
