/*
 * Action strings for app broadcasts about login, logout and switching to the search page; each
 * value equals its constant's name.
 */
package com.renvora.zssf.data;

public class BroadcastActions {
    /**
     * 登陆成功发送该广播
     */
    public static final String BROADCAST_LOGIN_SUCCESS = "BROADCAST_LOGIN_SUCCESS";
    /**
     * 退出成功发送该广播
     */
    public static final String BROADCAST_LOGOUT_SUCCESS = "BROADCAST_LOGOUT_SUCCESS";
    /**
     * 发送该广播切换到另一个fragment
     */
    public static final String BROADCAST_CHANGEPAGETO_SEARCH = "BROADCAST_CHANGEPAGETO_SEARCH";
}
