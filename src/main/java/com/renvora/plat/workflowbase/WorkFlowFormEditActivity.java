/*
 * Form entry screen built on WorkFlowFormActivity. It takes its title from the app_title extra,
 * makes the top-right button submit the form, then prepares the base info and loads the form data.
 */
package com.renvora.plat.workflowbase;

import android.os.Bundle;
import android.view.View;

import com.renvora.yxplatform.R;

/**
 * 流程表单的入口：参数 tcaps_id、tcap_application_id、tcap_class、app_title、app_content，
 * 右上按钮提交表单
 */
public class WorkFlowFormEditActivity extends WorkFlowFormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_flow_form);
		PrepareComponents();
		SetAppTitle(baseBundle.getString("app_title"));
		btn_TopRightButton.setText("提交");
		btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubmitWorkFlowData();
			}
		});
		prepareBaseInfo();
		getWorkFlowData();
	}
}
