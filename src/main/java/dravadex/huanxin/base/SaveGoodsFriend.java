/*
 * Three string fields, each starting as "" rather than null.
 */
package dravadex.huanxin.base;

/**
 * 好友头像信息：好友账号、头像地址、本地文件名
 */
public class SaveGoodsFriend {
	public String strFriendAccount = "";
	public String strImageUrlString = "";
	public String strFileName = "";
}
