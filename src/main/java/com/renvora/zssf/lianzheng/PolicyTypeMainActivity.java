/*
 * Shows the nj_policytype_main layout under a fixed title with the top-right button hidden; the
 * screen has no further logic.
 */
package com.renvora.zssf.lianzheng;

import android.os.Bundle;
import android.view.View;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

//掌上廉政（第一版代码只有此标题，界面不在其中）
public class PolicyTypeMainActivity extends AbstractCwdtActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nj_policytype_main);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		SetAppTitle("掌上廉政");
	}
}
