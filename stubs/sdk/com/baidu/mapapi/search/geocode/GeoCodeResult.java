/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode.GeoCodeResult), a cloud
 * service: the forward geocoding result, which the app receives but never reads.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
