/*
 * Stand-in for the EaseMob chat SDK (com.easemob), which no package registry serves: the
 * callback type the app names as a parameter (HygsgshApplication.logout).
 */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);
}
