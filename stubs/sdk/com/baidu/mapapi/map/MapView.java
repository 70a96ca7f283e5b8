/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves.
 * A plain view that owns the BaiduMap holding what the app puts on the map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Lifecycle calls of the map view: the stand-in draws nothing, so they only keep the state. */
	public boolean paused, destroyed;

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	public void onDestroy() {
		destroyed = true;
	}
}
