/*
 * Stand-in for the Baidu push cloud SDK (com.baidu.android.pushservice): the constants the
 * app's code uses.
 */
package com.baidu.android.pushservice;

public class PushConstants {

	/** startWork login type: authenticate with the app's api key. */
	public static final int LOGIN_TYPE_API_KEY = 0;
}
