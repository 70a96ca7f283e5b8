/*
 * Stand-in for the Baidu navigation SDK (com.baidu.navisdk), which no package registry serves.
 * Names the listener of the navigation engine's start.
 */
package com.baidu.navisdk;

public class BNaviEngineManager {
	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
