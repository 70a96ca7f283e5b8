/*
 * Stand-in for the EaseMob chat SDK (com.easemob.chat): one chat message (sender, receiver or
 * group, kind, body).
 */
package com.easemob.chat;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	private static int seq;

	private final String msgId;
	private final Type type;
	private final ChatType chatType;
	private final String from;
	private final String to;
	private final MessageBody body;

	public EMMessage(Type type, ChatType chatType, String from, String to, MessageBody body) {
		synchronized (EMMessage.class) {
			this.msgId = "msg" + System.currentTimeMillis() + "_" + (++seq);
		}
		this.type = type;
		this.chatType = chatType;
		this.from = from;
		this.to = to;
		this.body = body;
	}

	public String getMsgId() {
		return msgId;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public MessageBody getBody() {
		return body;
	}
}
