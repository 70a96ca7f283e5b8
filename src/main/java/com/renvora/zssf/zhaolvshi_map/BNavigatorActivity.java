/*
 * Hosts the navigation SDK's view on a screen without a title. onCreate initialises the shared
 * navigator with the intent extras, shows its view and starts guidance, and onDestroy quits
 * navigation.
 */
package com.renvora.zssf.zhaolvshi_map;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.baidu.navisdk.BNavigator;

/**
 * 驾车导航页面：承载百度导航 SDK 的导航视图，参数为 SDK 在 onJumpToNavigator 中给出的配置。
 */
public class BNavigatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle configParams = getIntent().getExtras();
		// Without extras there is no configuration, so the activity closes at once.
		if (configParams == null) {
			finish();
			return;
		}
		BNavigator.getInstance().init(this, configParams);
		setContentView(BNavigator.getInstance().getView());
		BNavigator.getInstance().startNav();
	}

	@Override
	protected void onDestroy() {
		BNavigator.getInstance().quitNav();
		super.onDestroy();
	}
}
