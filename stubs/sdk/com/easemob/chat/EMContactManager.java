/*
 * Stand-in for the EaseMob chat SDK (com.easemob.chat): the contact manager. The chat cloud is kept
 * in this process: friend requests the user sends are recorded, invitations that reach the user
 * (receiveInvitation), the other side agreeing to a request (receiveAgreement) and roster changes
 * are reported to the contact listener.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	private EMContactListener contactListener;
	/** Friend requests sent: user name -> reason. */
	private final Map<String, String> sentRequests = new LinkedHashMap<String, String>();
	private final List<String> roster = new ArrayList<String>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public synchronized void setContactListener(EMContactListener listener) {
		contactListener = listener;
	}

	/** Sends a friend request to the user. */
	public void addContact(String username, String reason) throws EaseMobException {
		if (username == null || username.length() == 0) {
			throw new EaseMobException("no user to add");
		}
		synchronized (this) {
			sentRequests.put(username, reason);
		}
	}

	/** The friend requests sent so far (user name -> reason). */
	public synchronized Map<String, String> getSentRequests() {
		return new LinkedHashMap<String, String>(sentRequests);
	}

	public synchronized List<String> getContactUserNames() {
		return new ArrayList<String>(roster);
	}

	/** Cloud side: another user invites this one. */
	public void receiveInvitation(String username, String reason) {
		EMContactListener listener;
		synchronized (this) {
			listener = contactListener;
		}
		if (listener != null) {
			listener.onContactInvited(username, reason);
		}
	}

	/** Cloud side: the user a friend request went to agrees to it. */
	public void receiveAgreement(String username) {
		EMContactListener listener;
		synchronized (this) {
			if (!sentRequests.containsKey(username)) {
				return;
			}
			listener = contactListener;
		}
		addToRoster(username);
		if (listener != null) {
			listener.onContactAgreed(username);
		}
	}

	void addToRoster(String username) {
		EMContactListener listener;
		synchronized (this) {
			if (!roster.contains(username)) {
				roster.add(username);
			}
			sentRequests.remove(username);
			listener = contactListener;
		}
		if (listener != null) {
			List<String> added = new ArrayList<String>();
			added.add(username);
			listener.onContactAdded(added);
		}
	}
}
