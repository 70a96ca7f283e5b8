/*
 * Stand-in for the Baidu map SDK's BaiduMapNavigation (com.baidu.mapapi.navi), which no package
 * registry serves. It hands a navigation request to the Baidu Maps app through its baidumap:// URI
 * (refused with BaiduMapAppNotSupportNaviException when no installed app takes it), or opens the
 * web navigation page in a browser.
 */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {

	public static final String WEB_NAVI_URL = "http://api.map.baidu.com/direction";

	public static boolean openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
		if (para == null || para.startPoint == null || para.endPoint == null)
			throw new IllegalArgumentException("start point and end point are required");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
				+ point(para.startPoint, para.startName) + "&destination=" + point(para.endPoint, para.endName)
				+ "&mode=driving&coord_type=bd09ll"));
		if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty())
			throw new BaiduMapAppNotSupportNaviException("no Baidu Maps app can navigate");
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
		if (para == null || para.startPoint == null || para.endPoint == null)
			throw new IllegalArgumentException("start point and end point are required");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_NAVI_URL + "?origin=" + point(para.startPoint, para.startName)
				+ "&destination=" + point(para.endPoint, para.endName) + "&mode=driving&coord_type=bd09ll&output=html"));
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static String point(LatLng p, String name) {
		String s = "latlng:" + p.latitude + "," + p.longitude;
		if (name != null && name.length() > 0)
			s += "|name:" + Uri.encode(name);
		return s;
	}
}
