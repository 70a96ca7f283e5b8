/*
 * Stand-in for the EaseMob chat SDK (com.easemob.chat): the chat manager. The chat cloud is kept
 * in this process: a message that reaches the user (receiveMessage) is stored and announced by
 * the SDK's ordered new-message broadcast with extras "from" and "msgid"; invitations are accepted
 * into the roster of EMContactManager.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** The action of the ordered broadcast sent for each new message. */
	public String getNewMessageBroadcastAction() {
		Context context = EMChat.getInstance().getAppContext();
		return "easemob.newmsg." + (context == null ? "" : context.getPackageName());
	}

	public synchronized EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	/** Accepts a friend invitation: the user joins the roster and the contact listener hears of it. */
	public void acceptInvitation(String username) throws EaseMobException {
		if (username == null || username.length() == 0) {
			throw new EaseMobException("no user to accept");
		}
		EMContactManager.getInstance().addToRoster(username);
	}

	/** Cloud side: a message reaches this user. */
	public void receiveMessage(EMMessage message) {
		synchronized (this) {
			messages.put(message.getMsgId(), message);
		}
		Context context = EMChat.getInstance().getAppContext();
		if (context == null || !EMChat.getInstance().isAppInited()) {
			return;
		}
		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.setPackage(context.getPackageName());
		intent.putExtra("from", message.getFrom());
		intent.putExtra("msgid", message.getMsgId());
		context.sendOrderedBroadcast(intent, null);
	}

	/** Leaves the chat: stored messages are dropped. */
	public synchronized void logout() {
		messages.clear();
	}

}
