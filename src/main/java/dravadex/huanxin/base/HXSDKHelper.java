/*
 * Starts and stops the chat SDK session together with two receivers held in static fields. One
 * receiver saves newly added friends through UserDao; HuanXinSetBroadCast handles message and
 * friend events. onInit calls logout first, so a second call unregisters the earlier receivers
 * instead of stacking duplicates. logout undoes both registrations and logs out of the SDK.
 */
package dravadex.huanxin.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;

import dravadex.huanxin.chats.HuanXinSetBroadCast;
import dravadex.huanxin.chats.UserDao;

/**
 * 环信的初始化和注销：应用启动时注册消息和好友事件的接收者，新加的好友存入本地好友表
 */
public class HXSDKHelper {
	private static Context appContext;
	private static HuanXinSetBroadCast huanXinSetBroadCast;
	private static BroadcastReceiver friendAddReceiver;

	public synchronized void onInit(Context context) {
		logout();
		appContext = context;
		EMChat.getInstance().init(context);
		// 新加的好友存入本地好友表
		friendAddReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// New friends' usernames arrive under "userlist", and each one is saved with no
				// nick.
				ArrayList<String> users = intent.getStringArrayListExtra("userlist");
				if (users == null) {
					return;
				}
				UserDao dao = new UserDao(context);
				for (String username : users) {
					User user = new User();
					user.setUsername(username);
					dao.saveContact(user);
				}
			}
		};
		context.registerReceiver(friendAddReceiver, new IntentFilter(HuanXinSetBroadCast.HUANXIN_FRIEND_ADD_CAST));
		// 消息和好友事件
		huanXinSetBroadCast = new HuanXinSetBroadCast();
		huanXinSetBroadCast.SetHuanXinBroadCast(context);
	}

	public static synchronized void logout() {
		// appContext is null only before the first onInit, when there is nothing to unregister or
		// log out.
		if (appContext == null) {
			return;
		}
		try {
			if (huanXinSetBroadCast != null) {
				huanXinSetBroadCast.UnRegisterBroadCast(appContext);
			}
			if (friendAddReceiver != null) {
				appContext.unregisterReceiver(friendAddReceiver);
			}
		} catch (IllegalArgumentException e) {
			// 已注销
		}
		huanXinSetBroadCast = null;
		friendAddReceiver = null;
		EMChatManager.getInstance().logout();
	}
}
