/*
 * Shows the myddcactivity layout under a fixed title with the top-right button hidden; the screen
 * has no further logic.
 */
package com.renvora.zssf.manyidudiaocha;

import android.os.Bundle;
import android.view.View;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

//评价建议（第一版代码只有此标题，界面不在其中）
public class MydDcActivity extends AbstractCwdtActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myddcactivity);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		SetAppTitle("评价建议");
	}
}
