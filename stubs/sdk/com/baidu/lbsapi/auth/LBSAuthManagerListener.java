/*
 * Stand-in for the Baidu LBS key check (com.baidu.lbsapi.auth), which no package registry serves:
 * receives the result of the key check (status 0 = the key is valid).
 */
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
	void onAuthResult(int status, String msg);
}
