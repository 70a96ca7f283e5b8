/*
 * A chat contact that extends EMContact with a head image URL, phone, tax number, type, header
 * string and unread count. Equality and hashing depend on username alone, and display text prefers
 * the nick.
 */
package dravadex.huanxin.base;

import com.easemob.chat.EMContact;

public class User extends EMContact {

	public String HeadUrlString = "";   //对方头像信息
	public String UserPhone = "";   	//对方手机号码
	public String UserTaxNumber = "";  	//对方纳税识别号
	public String userType = "0";
	
	private String header;
	private int unreadMsgCount;
	
	public String getHeadUrl() {
        return HeadUrlString;
    }

    public void setHeadUrl(String headerUrl) {
        this.HeadUrlString = headerUrl;
    }
	
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	@Override
	public int hashCode() {
		// Uses only the username, matching equals, so it assumes the username is non-null.
		return 17 * getUsername().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Returns false for null or non-User objects, so two Users with the same username but
		// different nicks are equal.
		return o == null ? false : o instanceof User ? getUsername().equals(
				((User) o).getUsername()) : false;
	}

	@Override
	public String toString() {
		// Falls back to username only when nick is null; an empty nick is still returned.
		return nick==null?username:nick;
	}
}
