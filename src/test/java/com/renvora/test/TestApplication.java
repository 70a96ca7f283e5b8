package com.renvora.test;

import com.renvora.plat.util.CwdtApplication;

/**
 * The application the tests run under until the app's own (HygsgshApplication) is in the build.
 */
public class TestApplication extends CwdtApplication {
	@Override
	public void initGlobalData() {
	}
}
