/*
 * Serializable bean for one friend or group invitation: sender, time, reason, group id and status,
 * with id holding the row id read back by InviteMessgeDao.
 */
package dravadex.huanxin.base;

import java.io.Serializable;

/**
 * 好友邀请消息
 */
public class InviteMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String from;
	/**
	 * The DAO stores this as decimal text and reads it back as a long, and a missing value reads
	 * as 0.
	 */
	private long time;
	private String reason;
	private InviteMesageStatus status;
	private String groupId;

	/**
	 * InviteMessgeDao stores a status by its ordinal, so reordering or inserting values changes
	 * the meaning of rows already saved.
	 */
	public enum InviteMesageStatus {
		/** 对方邀请自己 */
		BEINVITEED,
		/** 对方同意了自己的邀请 */
		BEAGREED,
		/** 自己同意了对方的邀请 */
		AGREED
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
