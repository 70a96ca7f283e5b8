/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map), which no package
 * registry serves: the image a map marker draws. The farm screen only declares one.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
