/*
 * Stand-in for the Baidu route search (com.baidu.mapapi.search.route), a cloud service: receives
 * the bus route results.
 */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetTransitRouteResult(TransitRouteResult result);
}
